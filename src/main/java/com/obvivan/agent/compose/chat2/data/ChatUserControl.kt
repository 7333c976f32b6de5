/*
 * Sealed options, each carrying a string value; NoGps is the only one.
 */
package com.obvivan.agent.compose.chat2.data

sealed class ChatUserControl(val value: String) {
    data object NoGps : ChatUserControl("no_gps")
}

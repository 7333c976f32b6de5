/*
 * Tells a first send, a resend and a failed resend apart, each tagged with a fixed string value.
 */
package com.obvivan.agent.compose.chat2.ui

sealed class ChatTextType(val value: String) {

    data object FirstSend : ChatTextType("first_send")

    data object Resend : ChatTextType("resend")

    data object ResendFailed : ChatTextType("resend_failed")

    companion object {
    }
}

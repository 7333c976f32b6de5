/*
 * Delivery states of a user message, each paired with a lowercase string value.
 */
package com.obvivan.agent.compose.chat2.ui

sealed class UserMessageState(val value: String) {

    data object Failed : UserMessageState("failed")

    data object Idle : UserMessageState("idle")

    data object Sending : UserMessageState("sending")

    data object Sent : UserMessageState("sent")
}

/*
 * Groups the polish card events: a link-more action with nullable ids, and a markdown keyword tap
 * that needs all three values.
 */
package com.obvivan.agent.compose.chat2.viewmodel

import com.obvivan.agent.compose.base.Event

class ChatTaskPolishEvents {

    data class AgentPolishCardLinkMore(
        val conversationId: String?,
        val messageId: String?
    ): Event

    data class PolishMarkdownKeyword(
        val conversationId: String,
        val msgId: String,
        val keyword: String
    ): Event
}

/*
 * Web search UI events, each a data class implementing Event and nested in a stateless holder
 * class, so equality compares the ids and payloads they carry.
 */
package com.obvivan.agent.compose.websearch.viewmodel

import com.obvivan.agent.compose.base.Event
import com.obvivan.agent.compose.websearch.data.WebSearchProcessing

class WebSearchEvent {
    data class WebSearchMarkdownKeyword(
        val msgId: String,
        val keyword: String,
    ) : Event

    data class WebSearchMarkdownReferenceLink(
        val msgId: String,
        val referenceLink: String,
    ) : Event

    data class WebSearchStopClicked(
        val queryId: String,
    ) : Event

    data class WebSearchItemClicked(
        val data: WebSearchProcessing,
    ) : Event

    /**
     * Carries both conversation and message ids, whereas the markdown events carry msgId only.
     */
    data class AgentWebSearchCardLinkMore(
        val conversationId: String,
        val messageId: String,
    ) : Event
}

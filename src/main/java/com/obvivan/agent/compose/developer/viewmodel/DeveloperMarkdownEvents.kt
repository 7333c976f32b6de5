/*
 * Markdown debug screen events: going back, a streaming test and a web search test.
 */
package com.obvivan.agent.compose.developer.viewmodel

import com.obvivan.agent.compose.base.Event

class DeveloperMarkdownEvents {
    data object PopBack: Event

    data object StreamingTest : Event

    data object WebSearchTest : Event
}

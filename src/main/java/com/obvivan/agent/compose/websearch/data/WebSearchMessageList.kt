/*
 * Wraps the message list in a StateFlow, so each replaced list reaches its collectors.
 */
package com.obvivan.agent.compose.websearch.data

import kotlinx.coroutines.flow.MutableStateFlow

data class WebSearchMessageList(
    val taskMessageList: MutableStateFlow<List<WebSearchMessage>> = MutableStateFlow(emptyList())
)

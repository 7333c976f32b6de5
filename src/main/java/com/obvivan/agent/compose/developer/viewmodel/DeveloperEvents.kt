/*
 * Declares the developer screen's events as nested objects and classes implementing Event; the
 * outer class only groups them, and the websocket events carry an index and a message.
 */
package com.obvivan.agent.compose.developer.viewmodel

import com.obvivan.agent.compose.base.Event

class DeveloperEvents {
    data object PopBack : Event

    data object MarkdownDebug : Event

    data object WebSearchDebug : Event

    data object AgentDebug : Event

    data object PagerDebug : Event

    data object PlanDebug : Event

    data class ConfirmConfig(val netEnvConfigs: AgentNetEnvUrlItems?) : Event

    data class WebsocketClientSend(val index: Int, val message: String) : Event

    data class WebsocketClientDisconnect(val index: Int) : Event

    data class WebsocketClientConnect(val index: Int) : Event
}

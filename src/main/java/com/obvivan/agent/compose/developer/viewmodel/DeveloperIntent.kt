/*
 * Holds the developer screen's editable state: HTTP and websocket schemes and domains, debug
 * websocket clients, and their log lines. Compose observes the MutableState fields and the
 * snapshot log list, but not the plain client list.
 */
package com.obvivan.agent.compose.developer.viewmodel

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.snapshots.SnapshotStateList
import com.obvivan.agent.capacity.env.AgentEnvConfig
import com.obvivan.agent.capacity.websocket.AgentWebSocketClient
import com.obvivan.agent.capacity.websocket.IWebsocketClientParam
import com.obvivan.agent.capacity.websocket.data.AgentWebsocketState
import com.obvivan.agent.compose.base.BaseIntent

/**
 * One debug websocket entry: the connection parameters with their client, and the client's
 * connection state shown on the screen.
 */
typealias WebsocketClient = Pair<Pair<IWebsocketClientParam, AgentWebSocketClient>, MutableState<AgentWebsocketState>>

/**
 * Default argument values are evaluated when the intent is built, so each protocol and domain
 * field copies AgentEnvConfig.envState once, and later envState changes do not reach these fields
 * on their own.
 */
data class DeveloperIntent(
    val httpProtocol: MutableState<String> = mutableStateOf(AgentEnvConfig.envState.value.httpScheme),
    val wsProtocol: MutableState<String> = mutableStateOf(AgentEnvConfig.envState.value.wsScheme),
    val httpDomain: MutableState<String> = mutableStateOf(AgentEnvConfig.envState.value.httpDomain),
    val wsDomain: MutableState<String> = mutableStateOf(AgentEnvConfig.envState.value.wsDomain),
    val websocketClients: MutableList<WebsocketClient> = mutableListOf(),
    val websocketLogMsg: SnapshotStateList<String> = mutableStateListOf()
) : BaseIntent()

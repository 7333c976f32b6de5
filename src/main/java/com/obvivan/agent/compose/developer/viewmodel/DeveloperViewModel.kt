/*
 * Backs the developer screen: it mirrors websocket debug logs into a shared DeveloperIntent,
 * registers one debug websocket client, and turns UI events into navigation, saved environment
 * settings and client actions. The init block starts log collection and adds the client at index
 * 0, and every websocket event relies on that slot. handleEvents returns the same intent object
 * each time, so the UI always reads the same state holders.
 */
package com.obvivan.agent.compose.developer.viewmodel

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.viewModelScope
import com.obvivan.agent.capacity.env.AgentEnvConfig
import com.obvivan.agent.capacity.websocket.AgentWebSocketClient
import com.obvivan.agent.capacity.websocket.IWebsocketClientParam
import com.obvivan.agent.capacity.websocket.data.AgentWebsocketDisconnectType
import com.obvivan.agent.capacity.websocket.data.AgentWebsocketState
import com.obvivan.agent.capacity.websocket.debug.AgentWebsocketSnapshot
import com.obvivan.agent.compose.base.BaseViewModel
import com.obvivan.agent.compose.base.Event
import com.obvivan.agent.compose.base.GlobalNavController
import com.obvivan.agent.compose.developer.components.WebsocketDebugClient
import com.obvivan.agent.compose.developer.components.WebsocketDebugClientParam
import com.obvivan.agent.compose.developer.ui.DeveloperNavDestination
import com.obvivan.agent.tools.MMKVManagerCore
import com.obvivan.agent.util.ToastViewUtils
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

class DeveloperViewModel(
    private val globalNavAction: GlobalNavController,
    private val wsSnapshot: AgentWebsocketSnapshot
) : BaseViewModel<DeveloperIntent>() {

    /**
     * One instance for the ViewModel's lifetime; handleEvents hands this same object back on every
     * call.
     */
    private val intent = DeveloperIntent()

    /**
     * Pairs the connection parameters (first) with the client (second). The client receives
     * viewModelScope.
     */
    private val websocketDebugClient: Pair<IWebsocketClientParam, AgentWebSocketClient> = Pair(
        first = WebsocketDebugClientParam(),
        second = WebsocketDebugClient(viewModelScope)
    )

    init {
        viewModelScope.launch {
            // Each emission replaces the whole list instead of appending to it, so the UI shows
            // exactly the latest snapshot.
            wsSnapshot.logs.collect {
                intent.websocketLogMsg.clear()
                intent.websocketLogMsg.addAll(it)
            }
        }

        // Stored at index 0, the slot every websocket event reads. Its state starts as Idle until
        // a connect or disconnect event sets it.
        intent.websocketClients.add(
            Pair(
                first = websocketDebugClient,
                second = mutableStateOf<AgentWebsocketState>(AgentWebsocketState.Idle)
            )
        )
    }

    @Composable
    override fun handleEvents(flow: Flow<Event>): DeveloperIntent {
        // A Unit key starts collection once when this composable enters composition. Recomposition
        // does not restart it, and leaving composition cancels it.
        LaunchedEffect(Unit) {
            flow.collect {
                when (it) {
                    is DeveloperEvents.PopBack -> globalNavAction.popBack()
                    is DeveloperEvents.ConfirmConfig -> {
                        // A null config ends handling of this event only; collection carries on
                        // with later events.
                        val env = it.netEnvConfigs ?: return@collect
                        intent.httpProtocol.value = env.httpProtocol
                        intent.wsProtocol.value = env.wsProtocol
                        intent.httpDomain.value = env.httpDomain
                        intent.wsDomain.value = env.wsDomain
                        // Each of the four fields is copied into the env state and then written to
                        // MMKV under its own key. The toast that follows tells the user a restart
                        // is needed.
                        AgentEnvConfig.envState.apply {
                            value = value.copy(httpScheme = env.httpProtocol)
                            MMKVManagerCore.encodeString("agent_env_key_scheme_http", env.httpProtocol)
                            value = value.copy(wsScheme = env.wsProtocol)
                            MMKVManagerCore.encodeString("agent_env_key_scheme_ws", env.wsProtocol)
                            value = value.copy(httpDomain = env.httpDomain)
                            MMKVManagerCore.encodeString("agent_env_key_domain_http", env.httpDomain)
                            value = value.copy(wsDomain = env.wsDomain)
                            MMKVManagerCore.encodeString("agent_env_key_domain_ws", env.wsDomain)
                        }
                        ToastViewUtils.showToast(6, "配置已保存, 请重启应用生效！")
                    }

                    is DeveloperEvents.WebsocketClientConnect -> {
                        // first.first is the connection parameters and first.second is the client;
                        // second is the UI-facing state.
                        intent.websocketClients[0].apply {
                            val connected = first.second.connect(first.first)
                            // The state follows connect's result: true gives Connected, false
                            // gives Disconnected.
                            second.value = if (connected) AgentWebsocketState.Connected else AgentWebsocketState.Disconnected
                        }
                    }

                    is DeveloperEvents.WebsocketClientDisconnect -> {
                        intent.websocketClients[0].apply {
                            // The state is set to Disconnected right after the call, without
                            // checking its outcome.
                            first.second.disconnect(AgentWebsocketDisconnectType.AgentWebsocketTestDisconnect)
                            second.value = AgentWebsocketState.Disconnected
                        }
                    }

                    is DeveloperEvents.WebsocketClientSend -> {
                        intent.websocketClients[0].apply {
                            // The message goes straight to the client; the tracked state value is
                            // not read here.
                            first.second.sendMessage(it.message)
                        }
                    }

                    is DeveloperEvents.MarkdownDebug -> globalNavAction.navigate(DeveloperNavDestination.DeveloperMarkdown)

                    is DeveloperEvents.WebSearchDebug -> globalNavAction.navigate(DeveloperNavDestination.DeveloperWebSearch)

                    is DeveloperEvents.PlanDebug -> globalNavAction.navigate(DeveloperNavDestination.DeveloperPlan)

                    is DeveloperEvents.AgentDebug -> globalNavAction.navigate(DeveloperNavDestination.DeveloperAgent)

                    else -> {
                        // Nothing
                    }
                }
            }
        }
        // Returned right away; events are handled later by the effect.
        return intent
    }

}

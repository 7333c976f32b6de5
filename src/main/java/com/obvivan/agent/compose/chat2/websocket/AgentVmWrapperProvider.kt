/*
 * Resolves an AgentVmWrapper from Koin on each call, taking it from the client's own scope when
 * the client is a KoinScopeComponent and from the global container otherwise.
 */
package com.obvivan.agent.compose.chat2.websocket

import com.obvivan.agent.capacity.vm.AgentVmWrapper
import org.koin.core.component.KoinScopeComponent
import org.koin.core.context.GlobalContext

internal class AgentVmWrapperProvider(private val client: ChatWebsocketClient) : () -> AgentVmWrapper {
    override fun invoke(): AgentVmWrapper {
        val component: Any = client
        return if (component is KoinScopeComponent) {
            component.scope.get()
        } else {
            GlobalContext.get().get()
        }
    }
}

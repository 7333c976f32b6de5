/*
 * Resolves VmDeviceRepo from Koin on each invocation, through the client's scope if the client is
 * a KoinScopeComponent, otherwise through the global Koin context.
 */
package com.obvivan.agent.compose.chat2.websocket

import com.obvivan.agent.compose.vm.repo.VmDeviceRepo
import org.koin.core.component.KoinScopeComponent
import org.koin.core.context.GlobalContext

internal class VmDeviceRepoProvider(private val client: ChatWebsocketClient) : () -> VmDeviceRepo {
    override fun invoke(): VmDeviceRepo {
        val component: Any = client
        return if (component is KoinScopeComponent) {
            component.scope.get()
        } else {
            GlobalContext.get().get()
        }
    }
}

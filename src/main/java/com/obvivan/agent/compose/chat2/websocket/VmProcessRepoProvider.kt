/*
 * Obtains the VmProcessRepo from Koin every time it runs, choosing the client's scope when it
 * implements KoinScopeComponent and the global container in all other cases.
 */
package com.obvivan.agent.compose.chat2.websocket

import com.obvivan.agent.compose.chattask.repo.VmProcessRepo
import org.koin.core.component.KoinScopeComponent
import org.koin.core.context.GlobalContext

internal class VmProcessRepoProvider(private val client: ChatWebsocketClient) : () -> VmProcessRepo {
    override fun invoke(): VmProcessRepo {
        val component: Any = client
        return if (component is KoinScopeComponent) {
            component.scope.get()
        } else {
            GlobalContext.get().get()
        }
    }
}

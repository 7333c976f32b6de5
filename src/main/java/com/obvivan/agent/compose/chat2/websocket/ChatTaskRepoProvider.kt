/*
 * Fetches the ChatTaskRepo from Koin each time it is called, using the client's scope when the
 * client is a KoinScopeComponent and falling back to the global context.
 */
package com.obvivan.agent.compose.chat2.websocket

import com.obvivan.agent.compose.chattask.repo.ChatTaskRepo
import org.koin.core.component.KoinScopeComponent
import org.koin.core.context.GlobalContext

internal class ChatTaskRepoProvider(private val client: ChatWebsocketClient) : () -> ChatTaskRepo {
    override fun invoke(): ChatTaskRepo {
        val component: Any = client
        return if (component is KoinScopeComponent) {
            component.scope.get()
        } else {
            GlobalContext.get().get()
        }
    }
}

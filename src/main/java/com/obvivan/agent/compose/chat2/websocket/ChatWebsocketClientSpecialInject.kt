package com.obvivan.agent.compose.chat2.websocket

import com.obvivan.agent.compose.chattask.repo.TaskStateProcessRepo
import org.koin.core.component.KoinScopeComponent
import org.koin.core.context.GlobalContext

// Resolves TaskStateProcessRepo from the client's own Koin scope, else from the global root scope
internal class ChatWebsocketClientSpecialInject(private val client: ChatWebsocketClient) :
    Function0<TaskStateProcessRepo> {
    /**
     * A scope-aware client uses its own Koin scope; otherwise the root scope is used, which needs
     * Koin started globally.
     */
    override fun invoke(): TaskStateProcessRepo {
        return if (client is KoinScopeComponent) {
            client.scope.get()
        } else {
            GlobalContext.get().get()
        }
    }
}

/*
 * Supplies ChatWebSearchRepo from Koin per call: resolved in the client's scope when the client is
 * a KoinScopeComponent, otherwise from the globally started Koin instance.
 */
package com.obvivan.agent.compose.chat2.websocket

import com.obvivan.agent.compose.websearch.repo.ChatWebSearchRepo
import org.koin.core.component.KoinScopeComponent
import org.koin.core.context.GlobalContext

internal class ChatWebSearchRepoProvider(private val client: ChatWebsocketClient) : () -> ChatWebSearchRepo {
    override fun invoke(): ChatWebSearchRepo {
        val component: Any = client
        return if (component is KoinScopeComponent) {
            component.scope.get()
        } else {
            GlobalContext.get().get()
        }
    }
}

/*
 * Looks up ChatRecoveryService through Koin on every call, preferring the client's own scope when
 * it is a KoinScopeComponent; either lookup throws if Koin cannot supply the type.
 */
package com.obvivan.agent.compose.chat2.websocket

import com.obvivan.agent.compose.chat2.service.ChatRecoveryService
import org.koin.core.component.KoinScopeComponent
import org.koin.core.context.GlobalContext

internal class ChatRecoveryServiceProvider(
    private val client: ChatWebsocketClient
) : () -> ChatRecoveryService {
    override fun invoke(): ChatRecoveryService {
        val component: Any = client
        return if (component is KoinScopeComponent) {
            component.scope.get<ChatRecoveryService>()
        } else {
            GlobalContext.get().get()
        }
    }
}

/*
 * Returns the ChatOnSiteService for a ChatWebsocketClient from Koin whenever invoked: the client's
 * scope is used if the client implements KoinScopeComponent, else the global Koin application.
 */
package com.obvivan.agent.compose.chat2.websocket

import com.obvivan.agent.compose.chat2.service.ChatOnSiteService
import org.koin.core.component.KoinScopeComponent
import org.koin.core.context.GlobalContext

internal class ChatOnSiteServiceProvider(
    private val client: ChatWebsocketClient
) : () -> ChatOnSiteService {
    override fun invoke(): ChatOnSiteService {
        val component: Any = client
        return if (component is KoinScopeComponent) {
            component.scope.get()
        } else {
            GlobalContext.get().get()
        }
    }
}

/*
 * Handles exceptions that escape the chat websocket client's coroutines: each is logged under the
 * client's tag and recorded in AgentWebsocketSnapshot, and in debug environments it is also
 * toasted and printed.
 */
package com.obvivan.agent.compose.chat2.websocket

import com.obvivan.agent.capacity.env.AgentEnvConfig
import com.obvivan.agent.capacity.vlog.VLOG
import com.obvivan.agent.capacity.websocket.debug.AgentWebsocketSnapshot
import com.obvivan.agent.util.ToastViewUtils
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import org.koin.core.context.GlobalContext

private class ChatWebsocketClientScopeExceptionHandler(
    private val client: ChatWebsocketClient
) : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {
    override fun handleException(context: CoroutineContext, exception: Throwable) {
        // A null exception message is replaced by "Catch unexpected error" in both the log line
        // and the snapshot entry.
        VLOG.c(client.tag, "CoroutineExceptionHandler: ${exception.message ?: "Catch unexpected error"}", true)
        if (AgentEnvConfig.isDebugEnv()) {
            ToastViewUtils.showToast(2, exception.stackTraceToString())
            exception.printStackTrace()
        }
        // The snapshot is the shared Koin single that the client logs into as well.
        GlobalContext.get().get<AgentWebsocketSnapshot>().logError(client.tag, "CoroutineExceptionHandler: ${exception.message ?: "Catch unexpected error"}")
    }
}

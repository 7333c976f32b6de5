/*
 * Builds the chat websocket's connect headers from the client's current conversation, message and
 * query state, and takes its URL from the environment config.
 */
package com.obvivan.agent.compose.chat2.websocket

import com.obvivan.agent.capacity.env.AgentEnvConfig
import com.obvivan.agent.capacity.websocket.IWebsocketClientParam

internal class ChatWebsocketClientParam(
    private val client: ChatWebsocketClient,
) : IWebsocketClientParam {

    override fun getHeaders(): Map<String, String> {
        val conversationId = client.baseDataState.value.conversationId
        // An empty conversation id means a cold start, so only an empty conn_id and cold_start "1"
        // are sent.
        val coldStart = if (conversationId.isEmpty()) "1" else "0"

        val params = mutableMapOf("conn_id" to conversationId, "cold_start" to coldStart)
        if (conversationId.isNotEmpty()) {
            val msgId = client.chatRepo.lastMessage()?.messageId?.value ?: ""
            // seq_id is sent only while the last message's task is incomplete. With no last
            // message, the lookup uses an empty msgId.
            val isLastMsgTaskAlreadyComplete = client.chatTaskRepo.findTaskState(msgId).taskState.complete()
            if (!isLastMsgTaskAlreadyComplete) {
                params["seq_id"] = client.seqIdState.value
            }
            params["query_id"] = client.queryIdState.value
        }
        return params
    }

    // The full url: the env's ws scheme and domain before the chat path.
    override val path: String
        get() = AgentEnvConfig.getChatWebscoketUrl()
}

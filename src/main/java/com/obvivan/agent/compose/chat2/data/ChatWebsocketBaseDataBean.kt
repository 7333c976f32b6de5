/*
 * Defines the serializable websocket envelope, with snake_case JSON keys for the ids, a typed
 * payload, an optional file and an error text, and defaults on every field so absent keys still
 * decode.
 */
package com.obvivan.agent.compose.chat2.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * ws 通信框架
 */
@Serializable
data class ChatWebsocketBaseDataBean<T : ChatWebsocketBaseData>(
    val timestamp: Long = 0,
    @SerialName("msg_id")
    val msgId: String = "",
    @SerialName("conversation_id")
    val conversationId: String = "",
    @SerialName("query_id")
    val queryId: String = "",
    @SerialName("seq_id")
    val seqId: String = "",
    @SerialName("msg_type")
    val msgType: String = "",
    val data: T? = null,
    val file: ChatWebsocketFileBean? = null,
    val error: String = ""
){
    /**
     * Data-class copy returns a new envelope with only the payload swapped.
     */
    fun updateData(data: T): ChatWebsocketBaseDataBean<T> {
        return copy(data = data)
    }

    /**
     * Both ids default to empty, so this is false when either key was missing.
     */
    fun queryIdAndSeqIdNotEmpty(): Boolean {
        return queryId.isNotEmpty() && seqId.isNotEmpty()
    }
}

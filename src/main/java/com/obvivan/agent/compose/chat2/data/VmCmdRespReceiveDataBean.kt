/*
 * Serializable websocket payload for a command response; request_id maps to requestId, and any
 * absent JSON field decodes to an empty string or false.
 */
package com.obvivan.agent.compose.chat2.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class VmCmdRespReceiveDataBean(
    @SerialName("request_id")
    val requestId: String = "",
    val output: String = "",
    val status: Boolean = false
) : ChatWebsocketBaseData() {
    /**
     * Accepts every instance, even one decoded entirely from defaults.
     */
    override fun valid(): Boolean {
        return true
    }

    override fun toString(): String {
        return "VmCmdRespReceiveDataBean(requestId=$requestId, output=$output, status=$status)"
    }
}

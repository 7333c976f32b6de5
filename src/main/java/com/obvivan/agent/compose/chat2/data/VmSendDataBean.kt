/*
 * Serializable payload mapping snake_case JSON keys to a session and business type, both
 * defaulting to empty.
 */
package com.obvivan.agent.compose.chat2.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class VmSendDataBean(
    @SerialName("client_session") val clientSession: String = "",
    @SerialName("biz_type") val bizType: String = "") : ChatWebsocketBaseData() {
    override fun valid(): Boolean {
        // Only the session decides validity, so an empty bizType still passes.
        return clientSession.isNotEmpty()
    }
}

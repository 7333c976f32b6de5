/*
 * Serializable payload mapping snake_case JSON keys to a business type and pool type, both
 * defaulting to empty.
 */
package com.obvivan.agent.compose.chat2.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class VmTaskDataBean(
    @SerialName("biz_type") val bizType: String = "",
    @SerialName("pool_type") val poolType: String = "") : ChatWebsocketBaseData() {
    override fun valid(): Boolean {
        // Only the business type decides validity, so an empty poolType still passes.
        return bizType.isNotEmpty()
    }
}

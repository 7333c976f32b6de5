/*
 * Describes an incoming intent-detection message decoded with kotlinx.serialization, mapping
 * snake_case keys to properties; every field has a default, so absent keys still decode.
 */
package com.obvivan.agent.compose.chat2.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class DetectIntentReceiveDataBean(
    @SerialName("biz_type") val bizType: String = "",
    @SerialName("data_type") val dataType: String = "",
    @SerialName("data_detect_intent") val detectIntent: DetectIntent = DetectIntent()
): ChatWebsocketBaseData() {

    @Serializable
    data class DetectIntent(
        @SerialName("use_web_search") val useWebSearch: String = "no",
        @SerialName("use_app_agent") val useAgent: String = "no",
    )

    /**
     * Accepts every instance, whatever its field values.
     */
    override fun valid(): Boolean {
        return true
    }
}

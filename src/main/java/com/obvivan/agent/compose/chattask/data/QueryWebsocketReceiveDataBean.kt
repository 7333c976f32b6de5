/*
 * Holds one websocket message received for a query, decoded by kotlinx.serialization with
 * snake_case JSON keys mapped through SerialName. Every field has a default, so a key missing from
 * the payload decodes to an empty string or list, false, zero or a default-built nested bean
 * instead of failing. Callers then use valid() to reject messages without a business type.
 */
package com.obvivan.agent.compose.chattask.data

import com.obvivan.agent.compose.chat2.data.ChatWebsocketBaseData
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class QueryWebsocketReceiveDataBean(
    @SerialName("biz_type")
    val bizType: String = "",
    @SerialName("data_type")
    val dataType: String = "",
    val content: TaskPolishReceiveContentBean = TaskPolishReceiveContentBean(),
    @SerialName("data_clarify")
    val dataClarify: List<TaskClarifyReceiveContentBean> = emptyList(),
    @SerialName("data_todo")
    val dataTodo: List<TaskPlanReceiveContentBean> = emptyList(),
    @SerialName("data_instruction")
    val dataInstruction: TaskPlanReceiveContentBean = TaskPlanReceiveContentBean(),
    @SerialName("data_agent")
    val dataAgent: TaskActionItem = TaskActionItem(),
    @SerialName("data_recommend")
    val dataRecommend: RecommendReceiveContentBean = RecommendReceiveContentBean(),
    @SerialName("query_status")
    val queryStatus: String = "",
    val reason: String = "",
    @SerialName("finish_message")
    val finishMessage: String = "",
    @SerialName("session_id")
    val sessionId: String = "",
    @SerialName("skip_clarify")
    val skipClarify: Boolean = false,
    // 结束询问的时间
    @SerialName("end_time")
    val endTime: Long = 0,
) : ChatWebsocketBaseData() {
    /**
     * Since bizType defaults to an empty string, a payload that omits biz_type or sends it empty
     * is invalid, whatever its other fields hold.
     */
    override fun valid(): Boolean {
        return bizType.isNotEmpty()
    }
}

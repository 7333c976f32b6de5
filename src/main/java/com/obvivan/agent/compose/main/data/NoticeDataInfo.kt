/*
 * Holds one notice decoded with kotlinx.serialization, mapping the snake_case JSON timestamps to
 * createdAt and updatedAt, which have no defaults and so must be present.
 */
package com.obvivan.agent.compose.main.data

import com.obvivan.agent.capacity.ktor.AgentBaseRespData
import com.obvivan.agent.util.DateTimeUtily
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class NoticeDataInfo(
    val id: Int = 0,
    val message: String? = "",
    @SerialName("created_at")
    val createdAt: Long,
    @SerialName("updated_at")
    val updatedAt: Long,
) : AgentBaseRespData() {
    /**
     * Computed from createdAt on every read and not serialized, since it has no backing field.
     */
    val mMddDate: String
        get() = DateTimeUtily.getMMddDate(createdAt)
}

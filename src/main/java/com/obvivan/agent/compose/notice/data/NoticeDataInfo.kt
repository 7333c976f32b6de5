/*
 * Models one notice decoded with kotlinx.serialization; createdAt and updatedAt have no defaults,
 * so input missing either key fails to decode.
 */
package com.obvivan.agent.compose.notice.data

import com.obvivan.agent.capacity.ktor.AgentBaseRespData
import com.obvivan.agent.util.DateTimeUtily
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class NoticeDataInfo(
    val id: Int = 0,
    val message: String = "",
    @SerialName(value = "created_at")
    val createdAt: Long,
    @SerialName(value = "updated_at")
    val updatedAt: Long
): AgentBaseRespData() {
    /**
     * Has no backing field, so it is recomputed from createdAt on each read and is never
     * serialized.
     */
    val mMddDate: String
        get() = DateTimeUtily.getMMddDate(createdAt)
}

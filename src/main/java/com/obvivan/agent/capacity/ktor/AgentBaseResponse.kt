/*
 * Generic server reply envelope: status code, message read from the msg key, time, trace and an
 * optional typed payload.
 */
package com.obvivan.agent.capacity.ktor

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class AgentBaseResponse<R: AgentBaseRespData>(
    val code: Int = 0,
    @SerialName(value = "msg")
    val message: String = "",
    val time: Long = 0,
    val trace: String = "",
    val data: R? = null
) {
    /**
     * Builds a local failure with code -1, so isSuccess returns false.
     */
    constructor(
        message: String,
        time: Long
    ): this(-1, message, time)

    fun isSuccess(): Boolean = code == 0
}

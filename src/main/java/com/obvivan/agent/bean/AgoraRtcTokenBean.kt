/*
 * Serializable response data that maps the JSON keys token_str, channel_id, uid, conversation_id
 * and timeout onto Agora RTC fields, each defaulting to empty or zero when missing.
 */
package com.obvivan.agent.bean

import com.obvivan.agent.capacity.ktor.AgentBaseRespData
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Properties are var, so an instance can be changed after decoding.
 */
@Serializable
data class AgoraRtcTokenBean(
    @SerialName("token_str")
    var rtcToken: String = "",
    @SerialName("channel_id")
    var rtcChannel: String = "",
    @SerialName("uid")
    var rtcUid: String = "",
    @SerialName("conversation_id")
    var conversationId: String = "",
    @SerialName("timeout")
    var timeout: Int = 0,
): AgentBaseRespData()

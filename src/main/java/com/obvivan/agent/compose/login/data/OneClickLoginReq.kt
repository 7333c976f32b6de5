package com.obvivan.agent.compose.login.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * 一键登录的请求封装
 *
 * @param deviceId 设备id
 * @param operator 运营商
 */
@Serializable()
data class OneClickLoginReq(
    @SerialName("device_id") val deviceId: String = "",
    val token: String = "",
    @SerialName("op_token") val opToken: String = "",
    val operator: String = "",
)

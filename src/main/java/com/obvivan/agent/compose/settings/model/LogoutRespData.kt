package com.obvivan.agent.compose.settings.model

import com.obvivan.agent.capacity.ktor.AgentBaseRespData
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * 退出登录接口响应数据
 */
@Serializable
data class LogoutRespData(
    @SerialName("result")
    val result: Boolean = false
) : AgentBaseRespData()

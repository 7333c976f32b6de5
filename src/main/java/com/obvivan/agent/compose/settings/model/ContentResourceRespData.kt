package com.obvivan.agent.compose.settings.model

import com.obvivan.agent.capacity.ktor.AgentBaseRespData
import kotlin.collections.emptyList
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * 获取内容资源接口响应数据
 */
@Serializable
data class ContentResourceRespData(
    @SerialName("resources")
    val resources: List<ContentResourceItem> = emptyList()
) : AgentBaseRespData()

package com.obvivan.agent.compose.settings.model

import kotlin.collections.emptyList
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * 获取内容资源接口请求参数
 */
@Serializable
data class ContentResourceReq(
    @SerialName("resource_keys")
    val resourceKeys: List<String> = emptyList()
)

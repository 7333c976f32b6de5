package com.obvivan.agent.compose.main.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * 首页配置列表中的一项。
 *
 * 进入对话时它也以 JSON 形式作为 agent_introduction 参数传递，对话设置页再解码回来。
 * 缺失的键按默认值解码。
 *
 * @property type String 配置类型，见 [typeToConfType]
 * @property title String 标题
 * @property content String 介绍文案
 * @property imageUrl String 配图地址
 */
@Serializable
data class ConfInfo(
    @SerialName("type")
    val type: String = "",
    @SerialName("title")
    val title: String = "",
    @SerialName("content")
    val content: String = "",
    @SerialName("image_url")
    val imageUrl: String = "",
) {

    /**
     * "deep-research" 对应 [ConfType.DeepResearch]，其余类型都按 [ConfType.Chat] 处理。
     */
    fun typeToConfType(): ConfType = when (type) {
        "deep-research" -> ConfType.DeepResearch
        else -> ConfType.Chat
    }
}

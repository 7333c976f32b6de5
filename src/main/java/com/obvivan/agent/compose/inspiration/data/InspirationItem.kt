package com.obvivan.agent.compose.inspiration.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * 灵感广场中的一条案例。
 *
 * 同时作为详情页的类型安全路由，toRoute 从返回栈参数中重建本对象，因此各字段须可序列化。
 * 缺失的键按默认值解码；宽高为 0 时列表中的图片比例无效。
 *
 * @property title String 案例标题
 * @property content String 案例内容，也是「做同款」发送的提示词
 * @property imageUrl String 封面图地址
 * @property imageWidth Int 封面图宽
 * @property imageHeight Int 封面图高
 * @property tags List<String> 标签，列表只显示第一个
 * @property caseType String 案例类型，"pc" 或 "phone"
 * @property taskType String 任务类型，"simple" 或 "complex"
 * @property prefix String 深度研究的前缀提示
 * @property chatMode String 深度研究的聊天模式
 */
@Serializable
data class InspirationItem(
    @SerialName("title")
    val title: String = "",
    @SerialName("content")
    val content: String = "",
    @SerialName("image_url")
    val imageUrl: String = "",
    @SerialName("image_width")
    val imageWidth: Int = 0,
    @SerialName("image_height")
    val imageHeight: Int = 0,
    @SerialName("tags")
    val tags: List<String> = emptyList(),
    @SerialName("case_type")
    val caseType: String = "",
    @SerialName("task_type")
    val taskType: String = "",
    @SerialName("prefix")
    val prefix: String = "",
    @SerialName("chat_mode")
    val chatMode: String = "",
)

/*
 * Holds one agent request as a kotlinx.serialization object, with snake_case JSON keys set through
 * SerialName. Every field defaults to empty or zero, so a request can be built from only some
 * fields, and valid() decides whether it is complete enough.
 */
package com.obvivan.agent.compose.chat2.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class AgentSendDataBean(
    @SerialName("package_name")
    val packageName: String = "",//           包名
    val instruction: String = "",//           用户指令, 文本形式
    @SerialName("session_id") val sessionId: String = "",//           会话 ID
    @SerialName("request_id") val requestId: String = "",//           请求 ID
    @SerialName("interact_select")
    val interactSelect: String = "",//           交互信息，为空则为 ""
    val round: Int = 0,//           执行轮次
    @SerialName("image_data")
    val imageBase64: String = "",//           屏幕截图，base64 编码
    @SerialName("xml_data")
    val xmlBase64: String = "",//           屏幕 XML 信息，base64 编码
    @SerialName("pcm_data")
    val pcmBase64: String = "",//           用户语音PCM，base64 编码
) : ChatWebsocketBaseData() {
    override fun valid(): Boolean {
        // Only instruction and session ID are required, while package name, image, XML and PCM may
        // stay empty. A bean with a non-empty instruction and an empty sessionId returns false.
        return instruction.isNotEmpty() && sessionId.isNotEmpty()
    }
}

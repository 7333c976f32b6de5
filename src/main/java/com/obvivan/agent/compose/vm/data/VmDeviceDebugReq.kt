/*
 * Models a serializable request: a string stored under the key msg_type, plus nested content
 * holding a title and text.
 */
package com.obvivan.agent.compose.vm.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class VmDeviceDebugReq(
    @SerialName("msg_type") val msgType: String = "",
    val content: VmDeviceDebugContent = VmDeviceDebugContent(),
) {
    /**
     * Every field has a default, so decoding tolerates missing keys.
     */
    @Serializable
    data class VmDeviceDebugContent(
        val title: String = "",
        val text: String = "",
    )
}

/*
 * Serializable websocket payload with a business type and VM id, read from biz_type and vm_id;
 * missing keys decode as empty strings.
 */
package com.obvivan.agent.compose.chat2.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class VmConnectStateBean(
    @SerialName("biz_type")
    val bizType: String = "",
    @SerialName("vm_id")
    val vmId: String = ""
) : ChatWebsocketBaseData() {
    /**
     * Only bizType is checked, so an empty vmId still passes.
     */
    override fun valid(): Boolean {
        return bizType.isNotEmpty()
    }

    override fun toString(): String {
        return "VmConnectStateBean(bizType=$bizType, vmId=$vmId)"
    }
}

/*
 * Models a kotlinx-serialized response with capitalized status keys, a code and message, and a
 * nested payload that carries a single text value.
 */
package com.obvivan.agent.compose.vm.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class VmDeviceDebugResp(
    @SerialName("StatusCode")
    val statusCode: Int,
    @SerialName("StatusMessage")
    val statusMessage: String,
    val code: Int,
    val data: VmDeviceDebugData = VmDeviceDebugData(),
    val msg: String,
) {
    /**
     * When the JSON lacks the "data" or "text" key, decoding falls back to these empty defaults
     * instead of failing.
     */
    @Serializable
    data class VmDeviceDebugData(val text: String = "")
}

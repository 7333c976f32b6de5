/*
 * Request body that serializes one vm_init flag, which defaults to true.
 */
package com.obvivan.agent.compose.main.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class VmInitSetConfigReq(
    @SerialName("vm_init")
    val vmInit: Boolean = true
)

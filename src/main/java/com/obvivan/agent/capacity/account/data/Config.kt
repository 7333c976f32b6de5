/*
 * Serializable configuration whose snake_case JSON keys map to camelCase properties, and any
 * missing key falls back to the default shown.
 */
package com.obvivan.agent.capacity.account.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class Config(
    @SerialName("vm_init")
    val vmInit: Boolean = false,
    @SerialName("user_manual")
    val userManual: Boolean = false,
    @SerialName("optimize_data")
    val optimizeData: Int = 2,
    @SerialName("save_vm_data")
    val saveVmData: Int = 1,
)

/*
 * Decodes a config response, mapping snake_case JSON keys to two flags and two integer settings.
 */
package com.obvivan.agent.compose.main.data

import com.obvivan.agent.capacity.ktor.AgentBaseRespData
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Absent keys decode to false, false, 2 and 2.
 */
@Serializable
data class SetConfigRespData(
    @SerialName("vm_init")
    val vmInit: Boolean = false,
    @SerialName("user_manual")
    val userManual: Boolean = false,
    @SerialName("optimize_data")
    val optimizeData: Int = 2,
    @SerialName("save_vm_data")
    val saveVmData: Int = 2
) : AgentBaseRespData()

/*
 * Request body carrying one integer under the JSON key save_vm_data, defaulting to -1.
 */
package com.obvivan.agent.compose.main.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class SetSaveDataReq(
    @SerialName("save_vm_data")
    val saveVmData: Int = -1
)

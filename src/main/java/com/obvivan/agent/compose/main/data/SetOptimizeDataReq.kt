/*
 * Request body carrying one integer under the JSON key optimize_data, defaulting to -1.
 */
package com.obvivan.agent.compose.main.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class SetOptimizeDataReq(
    @SerialName("optimize_data")
    val optimizeData: Int = -1
)

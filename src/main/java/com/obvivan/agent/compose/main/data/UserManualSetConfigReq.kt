/*
 * Request body carrying one boolean under the JSON key user_manual, defaulting to true.
 */
package com.obvivan.agent.compose.main.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class UserManualSetConfigReq(
    @SerialName("user_manual")
    val userManual: Boolean = true
)

/*
 * Serializable request holding one user ID, written under the JSON key user_id.
 */
package com.obvivan.agent.capacity.account.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class FetchUserProfileReq(
    // 用户ID
    @SerialName("user_id")
    val userId: String = ""
)

/*
 * Serializable request holding user ID, user name and integer gender; ID and name map to
 * snake_case JSON keys.
 */
package com.obvivan.agent.capacity.account.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class SetUserProfileReq(
    // 用户ID
    @SerialName("user_id")
    val userId: String = "",

    // 用户名
    @SerialName("user_name")
    val userName: String = "",

    // 用户性别
    val gender: Int = 0,
)

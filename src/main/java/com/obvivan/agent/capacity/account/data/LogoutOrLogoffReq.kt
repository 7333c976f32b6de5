/*
 * Serializable request holding user ID, phone tail number and an integer version; only version
 * keeps its own property name as JSON key.
 */
package com.obvivan.agent.capacity.account.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class LogoutOrLogoffReq(  // 退出登录、注销的参数都一样
    // 用户ID
    @SerialName("user_id")
    val userId: String = "",

    // 手机尾号
    @SerialName("tail_number")
    val tailNum: String = "",

    // 版本号
    val version: Int = 0
)

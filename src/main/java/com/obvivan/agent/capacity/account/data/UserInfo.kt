package com.obvivan.agent.capacity.account.data

import com.obvivan.agent.capacity.ktor.AgentBaseRespData
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The signed-in user, as returned by login and user-profile replies and kept in MMKV as JSON.
 * Every field has a default, so UserInfo() is the logged-out value and missing keys still decode.
 */
@Serializable
data class UserInfo(
    // 用户ID
    @SerialName("user_id")
    val userId: String = "",

    // 用户名
    @SerialName("user_name")
    val userName: String = "",

    // 手机号
    @SerialName("user_phone")
    val userPhone: String = "",

    // 用户性别, 1 男 2 女
    val gender: Int = 0,

    // 用户配置
    val config: Config = Config(),

    @SerialName("access_token")
    val accessToken: String = "",

    @SerialName("refresh_token")
    val refreshToken: String = "",

    // 是否首次登录(注册)
    @SerialName("first_login")
    val firstLogin: Boolean = false,
) : AgentBaseRespData() {
    /**
     * An empty userId means no user was returned, e.g. the default from a failed fetch.
     */
    fun valid(): Boolean = userId.isNotEmpty()
}

package com.obvivan.agent.compose.login.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * 设置个人信息
 * */
@Serializable
data class LoginSetProfileReq(
    @SerialName("user_id") val userId: String = "",
    @SerialName("user_name") val userName: String = "",
    val gender:Int = 0
)

/*
 * Models one reward task from a response payload, mapping snake_case JSON keys onto properties and
 * defaulting each field so that missing keys still decode.
 */
package com.obvivan.agent.compose.chat2.point.data

import com.obvivan.agent.capacity.ktor.AgentBaseRespData
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class PointTask(
    @SerialName("task_code")
    val taskCode: String = "",
    val description: String = "",
    @SerialName("icon_url")
    val iconUrl: String = "",
    @SerialName("reward_amount")
    val rewardAmount: Int = 0,
    @SerialName("reward_currency")
    val rewardCurrency: String = "",
    @SerialName("wallet_type")
    val walletType: String = "",
    val daily: Boolean = false,
    var status: String = ""  // 可以修改值
) : AgentBaseRespData()

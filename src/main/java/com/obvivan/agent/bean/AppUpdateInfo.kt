/*
 * Holds app update details decoded with kotlinx.serialization, mapping snake_case JSON keys to
 * properties and extending AgentBaseRespData.
 */
package com.obvivan.agent.bean

import com.obvivan.agent.capacity.ktor.AgentBaseRespData
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Every property has a default, so keys missing from the JSON give 0, "0", empty text or false
 * instead of failing decoding.
 */
@Serializable
data class AppUpdateInfo(
    @SerialName("cur_version")
    val oldVersion: Int = 0,
    @SerialName("cur_version_name")
    val oldVersionName: String = "0",
    @SerialName("new_version")
    val newVersion: Int = 0,
    @SerialName("new_version_name")
    val newVersionName: String = "0",
    val url: String = "",
    val info: String = "",
    @SerialName("is_force")
    val isForce: Boolean = false,
    val title: String = "",
) : AgentBaseRespData()

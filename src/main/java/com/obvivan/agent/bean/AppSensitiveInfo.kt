/*
 * Decodes the JSON key list into a mutable string list, which is empty when the key is absent.
 */
package com.obvivan.agent.bean

import com.obvivan.agent.capacity.ktor.AgentBaseRespData
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class AppSensitiveInfo(
    @SerialName("list")
    val sensitiveList: MutableList<String> = mutableListOf()
) : AgentBaseRespData()

/*
 * Describes an application entry decoded from JSON, where the "text" key fills list and defaults
 * to empty.
 */
package com.obvivan.agent.bean

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ApplicationInfo(
    @SerialName("desc")
    val desc: String = "",
    @SerialName("icon")
    val icon: String = "",
    @SerialName("text")
    val list: List<String> = mutableListOf()
)

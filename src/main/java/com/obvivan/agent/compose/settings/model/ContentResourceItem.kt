/*
 * One key and its content text, as listed in ContentResourceRespData resources.
 */
package com.obvivan.agent.compose.settings.model

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Empty-string defaults let decoding succeed when either JSON field is absent.
 */
@Serializable
data class ContentResourceItem(
    @SerialName("resource_key")
    val resourceKey: String = "",
    @SerialName("content")
    val content: String = ""
)

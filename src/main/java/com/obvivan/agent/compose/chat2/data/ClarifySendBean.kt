/*
 * Serializable clarify entry whose fields all default to empty values, so JSON missing any key
 * still decodes.
 */
package com.obvivan.agent.compose.chat2.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class ClarifySendBean(
    @SerialName("clarify_type")
    val clarifyType: String = "",
    val title: String = "",
    val value: List<String> = emptyList()
)

/*
 * Serializable request body carrying one property string, empty by default.
 */
package com.obvivan.agent.compose.chat2.data

import kotlinx.serialization.Serializable

@Serializable
data class ChatRecommendListRequest(val property: String = "")

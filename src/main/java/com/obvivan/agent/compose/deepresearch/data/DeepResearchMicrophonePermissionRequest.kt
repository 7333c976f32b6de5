package com.obvivan.agent.compose.deepresearch.data

import kotlinx.serialization.Serializable

/**
 * The page's request to make sure the microphone may be used; [purpose] says what for and is only
 * logged.
 */
@Serializable
data class DeepResearchMicrophonePermissionRequest(
    val purpose: String = "",
)

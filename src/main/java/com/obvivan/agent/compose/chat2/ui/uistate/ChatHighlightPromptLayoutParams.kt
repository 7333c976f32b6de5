package com.obvivan.agent.compose.chat2.ui.uistate

import androidx.compose.ui.text.style.BaselineShift

/**
 * Pairs a text BaselineShift with integer left and top offsets.
 */
data class ChatHighlightPromptLayoutParams(
    val baselineShift: BaselineShift,
    val left: Int,
    val top: Int
) {
    companion object {}
}

package com.obvivan.agent.compose.chat2.ui.uistate

import androidx.compose.ui.text.style.BaselineShift

/**
 * Pairs a text BaselineShift with the integer first-line indent and top padding of the prompt hint.
 */
data class ChatHighlightPromptLayoutParams(
    val baselineShift: BaselineShift,
    val firstLineIndent: Int,
    val topPadding: Int
) {
    companion object {}
}

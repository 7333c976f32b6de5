/*
 * One clarify item for display, made of a title and its content text.
 */
package com.obvivan.agent.compose.chat2.ui.uistate

data class ClarifyItemUiState(
    val title: String,
    val content: String
)

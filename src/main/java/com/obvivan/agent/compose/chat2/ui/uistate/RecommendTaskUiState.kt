/*
 * Pairs a show flag with the recommend task state; the empty companion lets extension members
 * attach.
 */
package com.obvivan.agent.compose.chat2.ui.uistate

data class RecommendTaskUiState(
    val show: Boolean,
    val state: RecommendTaskState
) {
    companion object
}

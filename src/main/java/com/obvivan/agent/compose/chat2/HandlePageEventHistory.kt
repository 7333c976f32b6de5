/*
 * Passes a history-page event to showHistoryPage, handing over both visibility states and the
 * event callback unchanged.
 */
package com.obvivan.agent.compose.chat2

import androidx.compose.runtime.MutableState

private fun showHistoryPageFromEvent(
    pageState: MutableState<Boolean>,
    historyPageVisibilityState: MutableState<Boolean>,
    onEvent: (Boolean) -> Unit,
) {
    showHistoryPage(pageState, historyPageVisibilityState, onEvent)
}

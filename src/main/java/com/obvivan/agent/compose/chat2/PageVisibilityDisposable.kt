/*
 * When the enclosing DisposableEffect disposes it, this calls showChatPage with the same page
 * state, history page visibility state and event callback it was built with.
 */
package com.obvivan.agent.compose.chat2

import androidx.compose.runtime.DisposableEffectResult
import androidx.compose.runtime.MutableState

private class PageVisibilityDisposable(
    private val pageState: MutableState<Boolean>,
    private val historyPageVisibilityState: MutableState<Boolean>,
    private val onEvent: (Boolean) -> Unit,
) : DisposableEffectResult {
    override fun dispose() {
        showChatPage(pageState, historyPageVisibilityState, onEvent)
    }
}

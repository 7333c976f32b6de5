package com.obvivan.agent.compose.chat2

import androidx.compose.runtime.MutableState

/**
 * Callback that stores each value it gets into [state], e.g. the latest text layout or the text
 * field value. [site] tells the call sites apart; every site stores the value the same way.
 */
internal class StateUpdater<T>(
    private val state: MutableState<T>,
    private val site: Int
) : (T) -> Unit {
    override fun invoke(value: T) {
        state.value = value
    }
}

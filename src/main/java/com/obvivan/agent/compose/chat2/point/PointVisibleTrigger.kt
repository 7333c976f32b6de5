/*
 * Calls onVisible on each trigger() only while triggerState is true.
 */
package com.obvivan.agent.compose.chat2.point

import androidx.compose.runtime.State

class PointVisibleTrigger(
    private val triggerState: State<Boolean>,
    private val onVisible: () -> Unit,
) {
    fun trigger() {
        if (triggerState.value) onVisible()
    }
}

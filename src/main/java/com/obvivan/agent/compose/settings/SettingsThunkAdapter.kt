/*
 * Adapts a no-argument callback to one argument: branch 0 casts the argument to Offset and returns
 * Unit; others return the callback's result.
 */
package com.obvivan.agent.compose.settings

import androidx.compose.ui.geometry.Offset

class SettingsThunkAdapter(
    val branch: Int,
    val callback: () -> Any?,
) : (Any?) -> Any? {
    override fun invoke(p1: Any?): Any? {
        return when (branch) {
            0 -> {
                (p1 as Offset)
                callback()
                Unit
            }
            else -> callback()
        }
    }
}

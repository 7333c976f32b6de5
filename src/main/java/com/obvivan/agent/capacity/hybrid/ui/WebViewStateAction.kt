package com.obvivan.agent.capacity.hybrid.ui

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.IntSize
import androidx.compose.ui.unit.dp

/**
 * Small actions on a held state; the kind selects which one runs.
 */
class WebViewStateAction(
    /**
     * The held value's type depends on the kind. Kind 0 holds an AgentBaseWebView, 2 and 3 a Dp, 4
     * an Offset, 5 a PointerInputChange, and 6 and 10 an IntSize. All other kinds hold a Boolean.
     * A wrong pairing throws ClassCastException.
     */
    @JvmField val keyboardShownDelegate: MutableState<*>,
    @JvmField val actionKind: Int,
) : Function0<Any?> {

    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any? {
        val state = keyboardShownDelegate as MutableState<Any?>
        when (actionKind) {
            0 -> {
                // A null web view is skipped rather than reloaded.
                (state.value as AgentBaseWebView?)?.reload()
                return Unit
            }
            1 -> {
                // Flips the flag. A null value fails on unboxing.
                state.value = !(state.value as Boolean)
                return Unit
            }
            // Takes half of the held width after subtracting 13 dp. For example, 45 dp gives
            // 16 dp, and anything under 13 dp gives a negative result.
            2 -> return ((state.value as Dp) - 13.dp) / 2
            3 -> return state.value as Dp
            4 -> return state.value as Offset
            5 -> return state.value as PointerInputChange
            // The IntSize width sits in the upper 32 bits of the packed long. The result is
            // 30% of it, so a width of 1080 gives 324.0.
            6 -> return ((state.value as IntSize).packedValue shr 32).toInt() * 0.3f
            7 -> state.value = true
            8, 9 -> state.value = false
            // Same computation as kind 6.
            10 -> return ((state.value as IntSize).packedValue shr 32).toInt() * 0.3f
            11, 12, 13 -> state.value = false
            14, 15 -> state.value = true
            16, 17, 18, 19, 20 -> state.value = false
            else -> state.value = true
        }
        return Unit
    }
}

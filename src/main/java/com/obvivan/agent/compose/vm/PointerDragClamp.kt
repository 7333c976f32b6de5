/*
 * Drag handler that keeps an offset inside a measured area: it adds the drag delta to the current
 * offset and writes back a value clamped on each axis.
 */
package com.obvivan.agent.compose.vm

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.unit.IntSize

// Moves the offset by the drag delta, keeping it within the measured size minus the inset.
class PointerDragClamp(
    val sizeState: MutableState<IntSize>,
    val inset: Float,
    val offsetState: MutableState<Offset>,
) : (PointerInputChange, Offset) -> Unit {
    override fun invoke(change: PointerInputChange, delta: Offset) {
        // Consuming the change keeps other pointer handlers from acting on the same drag.
        change.consume()
        val size = sizeState.value
        // A zero dimension leaves no usable bounds, so the drag is dropped and the offset left
        // unchanged.
        if (size.width == 0 || size.height == 0) return
        // Width 300 with inset 48 gives maxX 252; an inset larger than the width gives 0 instead,
        // which keeps coerceIn's range valid, since it throws when max is below min.
        val maxX = (size.width - inset).coerceAtLeast(0f)
        val maxY = (size.height - inset).coerceAtLeast(0f)
        val current = offsetState.value
        offsetState.value = Offset(
            (current.x + delta.x).coerceIn(0f, maxX),
            (current.y + delta.y).coerceIn(0f, maxY),
        )
    }
}

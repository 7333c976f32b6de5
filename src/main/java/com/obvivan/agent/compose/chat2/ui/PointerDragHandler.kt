/*
 * Drag callback for pointer input that, while enabled, consumes each change and reports whether
 * the pointer lies outside a box sized by the current offset.
 */
package com.obvivan.agent.compose.chat2.ui

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.isOutOfBounds
import androidx.compose.ui.unit.IntSize

internal class PointerDragHandler(
    val isEnabled: () -> Boolean,
    val consumeChange: (PointerInputChange) -> Unit,
    val currentOffset: () -> Offset,
    val onOutOfBounds: () -> Unit,
    val onInBounds: () -> Unit,
): (PointerInputChange, Offset) -> Unit {

    override fun invoke(change: PointerInputChange, dragAmount: Offset) {
        // When disabled, the change is left unconsumed, so other handlers still receive it.
        if (!isEnabled()) return
        consumeChange(change)
        // The offset is truncated toward zero, so (200.7, 80.2) gives a 200 by 80 bounds box, with
        // no extra touch padding from Size.Zero.
        val pointerOffset = currentOffset()
        // The current offset is used as the bounds size for the pointer check
        if (change.isOutOfBounds(IntSize(pointerOffset.x.toInt(), pointerOffset.y.toInt()), Size.Zero)) {
            onOutOfBounds()
        } else {
            onInBounds()
        }
    }
}

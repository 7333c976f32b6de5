/*
 * Runs a drag gesture detector in the given pointer input scope and hands each drag to a
 * PointerDragClamp built from the size state, touch target size and small offset state; the call
 * suspends while the detector listens.
 */
package com.obvivan.agent.compose.vm

import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.unit.IntSize

public class VmTakeOverDragHandler(
    private val vmSize: MutableState<IntSize>,
    private val touchTargetSizePx: Float,
    private val vmOffsetSmall: MutableState<Offset>,
) {
    public suspend operator fun invoke(pointerInputScope: PointerInputScope) {
        pointerInputScope.detectDragGestures(
            onDrag = PointerDragClamp(vmSize, touchTargetSizePx, vmOffsetSmall),
        )
    }
}

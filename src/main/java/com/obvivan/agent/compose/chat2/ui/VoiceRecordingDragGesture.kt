package com.obvivan.agent.compose.chat2.ui

import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope
import com.obvivan.agent.base.compose.SwitchLambda

/**
 * Pointer handler for voice recording; its eight callbacks are routed into the drag detector's
 * handlers below.
 */
private class VoiceRecordingDragGesture(
    private val onLongPressStart: () -> Unit,
    private val onDrag: () -> Unit,
    private val onDragCancel: () -> Unit,
    private val onRelease: () -> Unit,
    private val onMove: (Offset) -> Unit,
    private val onDragOffset: (Offset) -> Unit,
    private val onFinish: () -> Unit,
    private val onError: () -> Unit,
) : PointerInputEventHandler {
    /**
     * Suspends while pointer input is active; detectDragGestures loops over gestures and returns
     * only on cancellation.
     */
    override suspend fun PointerInputScope.invoke() {
        // Handlers bind by position, so reordering them changes which drag stage each serves.
        // onLongPressStart is shared by three handlers.
        detectDragGestures(
            SwitchLambda(26),
            PressOutOfBoundsHandler(
                isEnabledProvider = onLongPressStart,
                changeProvider = onDrag,
                positionProvider = onDragCancel,
                onOutOfBounds = onRelease,
                onLongPressTimeout = onMove,
                pointerScope = this
            ),
            ConditionalInvokeAction(
                mode = 0, firstAction = onLongPressStart, secondAction = onRelease
            ),
            PointerDragHandler(
                isEnabled = onLongPressStart,
                consumeChange = onDragOffset,
                currentOffset = onDragCancel,
                onOutOfBounds = onFinish,
                onInBounds = onError
            )

        )
    }
}

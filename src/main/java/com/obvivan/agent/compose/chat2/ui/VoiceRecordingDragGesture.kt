/*
 * Installs drag detection for voice recording that does nothing on drag start. Drag end and drag
 * cancel each call a helper object built at the start of invoke. Every drag event goes to a
 * PointerDragHandler given the recording flag, change consumer, bar size and inside/outside
 * callbacks. All callbacks arrive as lambdas, so their values are read when an event fires rather
 * than when the handler is built.
 */
package com.obvivan.agent.compose.chat2.ui

import androidx.compose.foundation.gestures.detectDragGestures
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope

internal class VoiceRecordingDragGesture(
    private val isRecording: () -> Boolean,
    private val currentChange: () -> PointerInputChange?,
    private val barSize: () -> Offset,
    private val onReleaseOutside: () -> Unit,
    private val onReleaseInside: (Long) -> Unit,
    private val onDragChange: (PointerInputChange) -> Unit,
    private val onDragOutside: () -> Unit,
    private val onDragInside: () -> Unit,
) : PointerInputEventHandler {
    override suspend fun PointerInputScope.invoke() {
        // Handlers bind by position, so reordering them changes which drag stage each serves.
        // isRecording is shared by three handlers.
        val onDragEnd = PressOutOfBoundsHandler(isRecording, currentChange, barSize, onReleaseOutside, onReleaseInside, this)
        // The cancel helper is built with onReleaseOutside, not onReleaseInside, so a cancelled
        // drag is handed the same callback as a release outside the bar.
        val onDragCancel = ConditionalInvokeAction(isRecording, onReleaseOutside, 0)
        // detectDragGestures keeps handling one gesture after another for as long as this pointer
        // input runs, so the helpers built above are reused across drags.
        detectDragGestures(
            onDragStart = { },
            onDragEnd = { onDragEnd.invoke() },
            onDragCancel = { onDragCancel.invoke() },
            onDrag = PointerDragHandler(
                isEnabled = isRecording,
                consumeChange = onDragChange,
                currentOffset = barSize,
                onOutOfBounds = onDragOutside,
                onInBounds = onDragInside
            )
        )
    }
}

package com.obvivan.agent.compose.chat2.ui

import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerEvent
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.onSizeChanged

/**
 * Press-and-hold gesture of the voice bar. A touch-down reports [onPress] and starts the
 * recording ([startRecord], then [onLongPress]). Releasing without moving ends it with
 * [endRecord]. While the finger moves, [dragging] gets its position; releasing outside the bar
 * cancels the recording with [cancelRecord], releasing inside ends it.
 *
 * The bar's size is handed out through [onBarSize] and read back through [barSize], the latest
 * pointer event through [onEvent] and [currentEvent], so the pointer loops always see current
 * values.
 */
fun Modifier.voicePressGesture(
    barSize: () -> Offset,
    currentEvent: () -> PointerEvent?,
    startRecord: () -> Unit,
    onBarSize: (Offset) -> Unit,
    onEvent: (PointerEvent?) -> Unit,
    cancelRecord: () -> Unit,
    dragging: (Offset) -> Unit,
    onPress: () -> Unit,
    onLongPress: () -> Unit,
    endRecord: () -> Unit,
): Modifier = composed {
    val recording = remember { mutableStateOf(false) }
    this
        .onSizeChanged { onBarSize(Offset(it.width.toFloat(), it.height.toFloat())) }
        .pointerInput(Unit) {
            // Sees every event first, before the tap and drag detectors below consume it.
            awaitPointerEventScope {
                while (true) {
                    onEvent(awaitPointerEvent(PointerEventPass.Initial))
                }
            }
        }
        .pointerInput(
            Unit,
            VoiceRecordingTapGesture(
                onLongPress = {
                    onPress()
                    recording.value = true
                    startRecord()
                    onLongPress()
                },
                onRelease = { recording.value },
                onTapOffset = {
                    recording.value = false
                    endRecord()
                }
            )
        )
        .pointerInput(
            Unit,
            VoiceRecordingDragGesture(
                isRecording = { recording.value },
                currentChange = { currentEvent()?.changes?.firstOrNull() },
                barSize = barSize,
                onReleaseOutside = {
                    recording.value = false
                    cancelRecord()
                },
                onReleaseInside = {
                    recording.value = false
                    endRecord()
                },
                onDragChange = { change ->
                    change.consume()
                    dragging(change.position)
                },
                // The position sent through dragging already tells inside from outside.
                onDragOutside = {},
                onDragInside = {}
            )
        )
}

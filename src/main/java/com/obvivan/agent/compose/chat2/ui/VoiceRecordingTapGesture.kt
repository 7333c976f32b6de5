package com.obvivan.agent.compose.chat2.ui

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.m
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope

private class VoiceRecordingTapGesture(
    private val onLongPress: () -> Unit,
    private val onRelease: () -> Unit,
    private val onTapOffset: (Offset) -> Unit,
) : PointerInputEventHandler {
    /**
     * detectTapGestures handles gestures one after another until the pointer input is cancelled.
     */
    override suspend fun PointerInputScope.invoke() {
        // onPress fires on every touch-down, before the gesture is known to be a tap.
        detectTapGestures(onPress = {
            onLongPress()
        }, onTap = m(onRelease, onTapOffset, 12, this))
    }
}

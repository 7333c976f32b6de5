/*
 * Installs tap detection for the voice-recording control, calling one callback when a press begins
 * and letting another gate a callback on tap.
 */
package com.obvivan.agent.compose.chat2.ui

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope

internal class VoiceRecordingTapGesture(
    private val onLongPress: () -> Unit,
    private val onRelease: () -> Boolean,
    private val onTapOffset: (Long) -> Unit,
) : PointerInputEventHandler {
    override suspend fun PointerInputScope.invoke() {
        // onPress fires on every pointer down, before a tap can be told apart from a longer hold,
        // so onLongPress runs for all presses.
        detectTapGestures(onPress = {
            onLongPress()
        }, onTap = {
            // On a tap, onRelease decides whether onTapOffset is told the long-press timeout.
            if (onRelease()) {
                onTapOffset(viewConfiguration.longPressTimeoutMillis)
            }
        })
    }
}

/*
 * Acts as a pointer-input handler: inside the pointer scope it waits for taps and calls onTap once
 * per tap, with no long-press or double-tap handling.
 */
package com.obvivan.agent.compose.settings

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.input.pointer.PointerInputEventHandler
import androidx.compose.ui.input.pointer.PointerInputScope

class MoreInformationTapHandler(
    private val onTap: () -> Unit
) : PointerInputEventHandler {
    override suspend fun PointerInputScope.invoke() {
        detectTapGestures(onTap = { onTap() })
    }
}

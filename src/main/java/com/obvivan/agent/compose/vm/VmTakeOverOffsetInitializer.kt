/*
 * Sets a starting value for the small offset state from the measured size. It does nothing when
 * the size is not yet measured or an offset is already set, so repeated calls change nothing after
 * the first placement.
 */
package com.obvivan.agent.compose.vm

import androidx.compose.runtime.MutableState
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.unit.IntSize

import kotlinx.coroutines.CoroutineScope

public class VmTakeOverOffsetInitializer(
    private val vmSize: MutableState<IntSize>,
    private val vmOffsetSmall: MutableState<Offset>,
    private val touchTargetSizePx: Float,
) {
    // Places the offset at the bottom-end corner once the size is known and no offset is set yet.
    public suspend operator fun invoke(coroutineScope: CoroutineScope) {
        val vmSize = vmSize
        val vmOffsetSmall = vmOffsetSmall
        val touchTargetSizePx = touchTargetSizePx
        val sizePx = vmSize.value
        if (sizePx.width <= 0 || sizePx.height <= 0) {
            return
        }
        if (vmOffsetSmall.value != Offset.Zero) {
            return
        }
        // Example: a 1080 by 1920 px size with a 144 px touch target gives (936, 1776); a side
        // smaller than the target is clamped to 0 instead of going negative.
        vmOffsetSmall.value = Offset(
            x = (sizePx.width - touchTargetSizePx).coerceAtLeast(0f),
            y = (sizePx.height - touchTargetSizePx).coerceAtLeast(0f),
        )
    }
}

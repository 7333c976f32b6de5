/*
 * Provides two Modifier click extensions built on clickable. One shows no press indication at all.
 * The other draws AgentIndication and drops any click that comes within 500 ms of the previous
 * one.
 */
package com.obvivan.agent.compose.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.geometry.CornerRadius

/**
 * 移除按钮心跳
 */
fun Modifier.noRippleClick(onClick: () -> Unit): Modifier = composed {
    // Remembered so that the same interaction source survives recomposition and clickable can use
    // it.
    val interactionSource = remember { MutableInteractionSource() }

    clickable(
        interactionSource = interactionSource,
        indication = null,  // 关键：禁用 Ripple
        enabled = true,
        onClick = onClick
    )
}

/**
 * 添加节流和圆角
 */
fun Modifier.roundRippleClickable(onClick: () -> Unit): Modifier = composed {
    val indicationFactory = remember() {
        AgentIndication(CornerRadius.Zero)
    }
    // It starts at 0, so the delta for the first click is the whole epoch time and always passes
    // the check.
    var lastClickTime = remember { 0L }
    val interactionSource = remember { MutableInteractionSource() }

    clickable(
        interactionSource = interactionSource,
        indication = indicationFactory,
        enabled = true,
        onClick = {
            val currentTime = System.currentTimeMillis()
            val delta = currentTime - lastClickTime
            // 距上次点击不少于 500ms 才响应
            if (delta >= 500L) {
                // The timestamp is refreshed even for ignored clicks. Taps at 0, 300 and 700 ms
                // therefore fire only once, at 0, because each later tap is within 500 ms of the
                // one before it.
                onClick()
            }
            lastClickTime = System.currentTimeMillis()

        }
    )
}

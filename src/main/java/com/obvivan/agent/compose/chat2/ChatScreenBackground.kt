/*
 * Fades a region in and out as the visible flag changes, using AnimatedVisibility inside a
 * BoxScope with the caller's modifier.
 */
package com.obvivan.agent.compose.chat2

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

@Composable
fun BoxScope.ChatScreenBackground(modifier: Modifier, visible: Boolean) {
    // Enter and exit both use a 500 ms tween, so showing and hiding take the same time, and the
    // content block adds nothing to draw.
    AnimatedVisibility(
        visible = visible,
        modifier = modifier,
        enter = fadeIn(
            animationSpec = tween(durationMillis = 500),
        ),
        exit = fadeOut(
            animationSpec = tween(durationMillis = 500)
        ),
    ) {
    }
}

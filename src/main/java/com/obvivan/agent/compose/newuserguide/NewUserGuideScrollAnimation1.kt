/*
 * Animates a ScrollState forward by 2000 pixels over 2000 ms, starting after a 150 ms delay, and
 * suspends until that scroll finishes or is cancelled.
 */
package com.obvivan.agent.compose.newuserguide

import androidx.compose.animation.core.tween
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.gestures.animateScrollBy
import kotlinx.coroutines.CoroutineScope

internal class NewUserGuideScrollAnimation1(
    private val scrollState: ScrollState
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // One value sets both the duration in ms and the distance in pixels, so the scroll moves
        // about 1 px per ms; changing it changes both.
        val duration = 2000
        val spec = tween<Float>(
            durationMillis = duration,
            delayMillis = 150
        )
        // Programmatic transition
        scrollState.animateScrollBy(
            value = duration.toFloat(),
            animationSpec = spec
        )
    }
}

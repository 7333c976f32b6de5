/*
 * Suspends while scrolling a ScrollState 2000 pixels forward over 2000 ms, after a 150 ms delay,
 * packaged as a suspend function of a CoroutineScope.
 */
package com.obvivan.agent.compose.newuserguide

import androidx.compose.animation.core.tween
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.gestures.animateScrollBy
import kotlinx.coroutines.CoroutineScope

internal class NewUserGuideScrollAnimation2(private val scrollState: ScrollState) :
    suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        val duration = 2000
        // Programmatic transition
        val spec = tween<Float>(
            durationMillis = duration,
            delayMillis = 150
        )
        // Scroll distance reuses the duration value, so 2000 ms yields 2000 px; the scroll cannot
        // go past the state's bounds.
        scrollState.animateScrollBy(
            value = duration.toFloat(),
            animationSpec = spec
        )
    }
}

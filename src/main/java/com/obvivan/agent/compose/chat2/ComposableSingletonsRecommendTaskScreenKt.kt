/*
 * Wraps ChatRecommendTaskLoading in one shared lambda with an AnimatedVisibilityScope receiver, so
 * the loading view can be passed directly as animated visibility content. The receiver itself is
 * unused.
 */
package com.obvivan.agent.compose.chat2

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.runtime.Composable

internal object ComposableSingletonsRecommendTaskScreenKt {

    val recommendTaskScreenLambda: @Composable AnimatedVisibilityScope.() -> Unit = {
        RecommendTaskScreenContent.invoke()
    }


    private object RecommendTaskScreenContent {
        @Composable
        operator fun invoke() {
            ChatRecommendTaskLoading()

        }

    }

}

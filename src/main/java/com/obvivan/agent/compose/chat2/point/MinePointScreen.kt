package com.obvivan.agent.compose.chat2.point

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.obvivan.agent.compose.chat2.ui.ChatScreenLoadingPage

/**
 * Kept as one top-level instance; shows the loading page filling all space.
 */
private val animatedVisibilityLambda: @Composable AnimatedVisibilityScope.() -> Unit = {
    ChatScreenLoadingPage(Modifier.fillMaxSize())
}

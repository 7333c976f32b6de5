/*
 * Loading content for an animated visibility scope; it draws an empty top-start-aligned box, so
 * nothing visible appears.
 */
package com.obvivan.agent.capacity.hybrid.ui

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

internal val AgentCommonLoadingUiContent: @Composable AnimatedVisibilityScope.() -> Unit = {
    Box(modifier = Modifier, contentAlignment = Alignment.TopStart) {
    }
}

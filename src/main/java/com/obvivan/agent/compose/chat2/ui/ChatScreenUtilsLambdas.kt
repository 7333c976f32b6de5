/*
 * Top-level vals give each composable lambda a single instance, so callers can pass them as slot
 * content without building a new lambda on each recomposition. Most bodies are empty placeholders,
 * and only the animated-visibility one draws anything.
 */
package com.obvivan.agent.compose.chat2.ui

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

internal val composableLambda104: @Composable () -> Unit
     = @androidx.compose.runtime.Composable { ->
}

internal val rowScopeLambda106: @Composable RowScope.() -> Unit
     = @androidx.compose.runtime.Composable { ->
}

internal val composableLambda310: @Composable () -> Unit
     = @androidx.compose.runtime.Composable { ->
}

internal val composableLambda311: @Composable () -> Unit
     = @androidx.compose.runtime.Composable { ->
}

internal val composableLambda315: @Composable () -> Unit
     = @androidx.compose.runtime.Composable { ->
}

internal val composableLambda316: @Composable () -> Unit
     = @androidx.compose.runtime.Composable { ->
}

/**
 * The padding arguments are start, top, end and bottom, so only the end side gets 10dp. Because
 * padding comes before size, the spinner is 16dp square and takes up 26dp of width in all.
 */
internal val animatedVisibilityLambda346: @Composable AnimatedVisibilityScope.() -> Unit
     = @androidx.compose.runtime.Composable { ->
    ChatLoading(
        Modifier
            .padding(0.dp, 0.dp, 10.dp, 0.dp)
            .size(16.dp)
    )
}

internal val composableLambda525: @Composable () -> Unit
     = @androidx.compose.runtime.Composable { ->
}

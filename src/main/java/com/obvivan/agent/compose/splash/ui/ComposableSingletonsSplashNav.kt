/*
 * Keeps the splash route's content lambda in an object so that one instance is built and reused,
 * and re-exports it as a top-level value. The lambda ignores its back stack entry and draws
 * SplashScreen with padding for the system, status and navigation bar insets.
 */
package com.obvivan.agent.compose.splash.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.navigation.NavBackStackEntry
import com.obvivan.agent.compose.splash.SplashScreen

object ComposableSingletonsSplashNav {
    // 静态缓存 Composable 实例
    val splashScreenContent: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit =
        { _ ->
            SplashScreen(Modifier.systemBarsPadding().statusBarsPadding().navigationBarsPadding())
        }
}

/**
 * The splash route content under the name the navigation graph imports.
 */
val splashScreenContent = ComposableSingletonsSplashNav.splashScreenContent

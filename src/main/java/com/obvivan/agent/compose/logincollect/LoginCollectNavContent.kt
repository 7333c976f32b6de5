package com.obvivan.agent.compose.logincollect

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.navigation.NavBackStackEntry

import com.obvivan.agent.compose.ui.theme.LocalAgentColors

object LoginCollectNavContent {
    @Composable
    operator fun invoke(
        scope: AnimatedContentScope,
        entry: NavBackStackEntry,
    ) {
        // The background comes before the insets padding, so the page colour also fills the area
        // behind the system bars. The view model is the screen's default one.
        LoginCollectScreen(
            modifier = Modifier
                .background(LocalAgentColors.current.pageBackground)
                .systemBarsPadding()
                .statusBarsPadding()
                .navigationBarsPadding(),
        )
    }
}

/**
 * Route content of the one-click login page.
 */
val loginCollectNavLambda: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
    LoginCollectNavContent(this, it)
}

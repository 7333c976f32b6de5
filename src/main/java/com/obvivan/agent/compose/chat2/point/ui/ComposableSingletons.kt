/*
 * Holds the navigation content for the my-points screen: a full-size box painted with the theme's
 * screen background, in which a Koin-provided MinePointViewModel is passed to MinePointScreen. The
 * NavBackStackEntry argument is not read.
 */
package com.obvivan.agent.compose.chat2.point.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.navigation.NavBackStackEntry
import com.obvivan.agent.compose.chat2.point.MinePointScreen
import com.obvivan.agent.compose.chat2.point.viewmodel.MinePointViewModel
import com.obvivan.agent.compose.ui.theme.LocalAgentColors
import org.koin.compose.viewmodel.koinViewModel

// 我的点数

internal val pointNavLambda: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit =  {
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(LocalAgentColors.current.screenBackground),
            contentAlignment = Alignment.TopStart,
        ) {
            // ViewModel instance
            val viewModel: MinePointViewModel = koinViewModel()
            // Status bar padding goes on the screen rather than the outer box, so the background
            // still fills the area behind the status bar.
            MinePointScreen(modifier = Modifier.statusBarsPadding(), viewModel = viewModel)
        }
}

/*
 * Supplies the composable bodies that navigation shows for the notice list and notice detail
 * destinations. Each draws a Box with the theme background color and system bar insets as padding,
 * fetches its ViewModel from Koin and hands it to its screen. The detail body also passes the
 * message read from the back stack entry's arguments, which NoticeDetailWithParam puts into the
 * route's query string.
 */
package com.obvivan.agent.compose.notice.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.navigation.NavBackStackEntry
import com.obvivan.agent.compose.notice.NoticeDetailScreen
import com.obvivan.agent.compose.notice.NoticeScreen
import com.obvivan.agent.compose.notice.viewmodel.NoticeDetailViewModel
import com.obvivan.agent.compose.notice.viewmodel.NoticeViewModel
import com.obvivan.agent.compose.ui.theme.LocalAgentColors
import org.koin.androidx.compose.koinViewModel

/**
 * Has the AnimatedContentScope receiver and NavBackStackEntry parameter shape that a navigation
 * composable destination takes, so it can be passed straight in as that destination's content.
 */
internal val noticeScreenLambda:
        @Composable AnimatedContentScope.(entry: NavBackStackEntry) -> Unit =
    { navBackStackEntry ->
        Box(
            modifier = Modifier
                .background(LocalAgentColors.current.background)
                .systemBarsPadding()
                .statusBarsPadding()
                .navigationBarsPadding(),
            contentAlignment = Alignment.TopStart,
        ) {
            // koinViewModel resolves the NoticeViewModel registered with viewModelOf in the notice
            // Koin module.
            NoticeScreen(Modifier, koinViewModel<NoticeViewModel>())
        }
    }

/**
 * Navigation content of the notice detail: reads the "message" argument (empty when absent)
 * and shows [NoticeDetailScreen] with it.
 *
 */
internal val noticeDetailLambda:
        @Composable AnimatedContentScope.(entry: NavBackStackEntry) -> Unit =
    { navBackStackEntry ->
        val message = navBackStackEntry.arguments?.getString("message")
            .orEmpty()

        Box(
            modifier = Modifier
                .background(LocalAgentColors.current.background)
                .systemBarsPadding()
                .statusBarsPadding()
                .navigationBarsPadding(),
            contentAlignment = Alignment.TopStart,
        ) {
            NoticeDetailScreen(model = koinViewModel<NoticeDetailViewModel>(), message = message)
        }
    }

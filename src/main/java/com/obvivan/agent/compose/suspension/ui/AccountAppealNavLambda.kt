/*
 * Supplies the composable content for the account appeal navigation entry. It reads an optional
 * default message from the back stack arguments, fills the screen with the theme background, and
 * gives AccountAppealScreen a Koin view model built with that message. The message reaches the
 * view model as a Koin parameter, so the intent's text starts with it.
 */
package com.obvivan.agent.compose.suspension.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.navigation.NavBackStackEntry
import com.obvivan.agent.compose.suspension.AccountAppealScreen
import com.obvivan.agent.compose.suspension.viewmodel.AccountAppealViewModel
import com.obvivan.agent.compose.ui.theme.LocalAgentColors
import org.koin.compose.viewmodel.koinViewModel
import org.koin.core.parameter.parametersOf

val accountAppealNavLambda: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit =
    { backStack ->
        val defaultMessage = remember {
            backStack.arguments?.getString("default_message") ?: ""
        }
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(
                    LocalAgentColors.current
                        .background
                ),
            contentAlignment = Alignment.TopStart
        ) {
            AccountAppealScreen(
                modifier = Modifier.systemBarsPadding().statusBarsPadding()
                    .navigationBarsPadding(),
                viewModel = koinViewModel<AccountAppealViewModel> {
                    // Fills the view model's String defaultMessage constructor parameter.
                    parametersOf(defaultMessage)
                }
            )
        }
    }

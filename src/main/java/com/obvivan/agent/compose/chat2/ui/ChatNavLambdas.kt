/*
 * Two navigation destination bodies each read string arguments from the back stack entry, build a
 * modifier, get a Koin view model created with those arguments, and render a screen with both. A
 * missing argument bundle or key becomes an empty string, so the view models are always given
 * non-null strings. Each argument is read inside remember without keys, so it is looked up once
 * when the destination first composes.
 */
package com.obvivan.agent.compose.chat2.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.navigation.NavBackStackEntry
import com.obvivan.agent.compose.chat2.ChatCardLinksScreen
import com.obvivan.agent.compose.chat2.ChatSettingScreen
import com.obvivan.agent.compose.chat2.viewmodel.ChatCardLinksViewModel
import com.obvivan.agent.compose.chat2.viewmodel.ChatSettingViewModel
import com.obvivan.agent.compose.ui.theme.LocalAgentColors
import org.koin.androidx.compose.koinViewModel
import org.koin.core.parameter.parametersOf

val chatSettingLambda: @Composable AnimatedContentScope.(
NavBackStackEntry) -> Unit = @androidx.compose.runtime.Composable {
        // Both safe-call and elvis are needed because the entry may have no arguments bundle at
        // all, or a bundle without this key.
        val defaultMessage = remember {
                it.arguments
                ?.getString("default_message") ?: ""
        }
        // Background comes before the system-bar padding, so the colour also fills the area behind
        // the bars while the content starts inside them.
        val modifier = Modifier
            .background(LocalAgentColors.current.background)
            .systemBarsPadding()
            .statusBarsPadding()
            .fillMaxSize()
        // The default message is handed to Koin as the creation parameter for the settings view
        // model.
        val viewModel = koinViewModel<ChatSettingViewModel>(
            parameters = {
                parametersOf(defaultMessage)
            }
        )
        ChatSettingScreen(modifier, viewModel)
}

/**
 * Each argument falls back to an empty string through orEmpty.
 */
val chatCardLinksLambda: @Composable AnimatedContentScope.(
NavBackStackEntry) -> Unit = @androidx.compose.runtime.Composable { backStackEntry ->
        val conversationId = remember {
        backStackEntry.arguments
            ?.getString("conversation_id")
            .orEmpty()
        }
        val messageId = remember {
        backStackEntry.arguments
            ?.getString("message_id")
            .orEmpty()
        }
        val source = remember {
        backStackEntry.arguments
            ?.getString("source")
            .orEmpty()
        }
        val modifier = Modifier
            .systemBarsPadding()
            .statusBarsPadding()
            .navigationBarsPadding()

        // Koin receives the three values in this order: conversation id, message id, source.
        val viewModel = koinViewModel<ChatCardLinksViewModel>(
            parameters = { parametersOf(conversationId, messageId, source) }
        )

        ChatCardLinksScreen(modifier, viewModel)
}

/*
 * Holds the content of the clarify navigation destination as a single shared lambda. When the
 * destination is shown, it gets a ChatClarifyViewModel from Koin and renders ChatClarifyScreen
 * padded for the system bars.
 */
package com.obvivan.agent.compose.clarify.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.navigation.NavBackStackEntry
import com.obvivan.agent.compose.clarify.ChatClarifyScreen
import com.obvivan.agent.compose.clarify.viewmodel.ChatClarifyViewModel
import org.koin.compose.viewmodel.koinViewModel

object ComposableSingletons {
    object ClarifyNavsKt {
        /**
         * The back stack entry argument is not read; the view model is resolved by koinViewModel
         * from the current ViewModelStoreOwner.
         */
        val clarifyLambda: (@Composable AnimatedContentScope.(NavBackStackEntry) -> Unit) = {
            val viewModel: ChatClarifyViewModel = koinViewModel()
            ChatClarifyScreen(
                modifier = Modifier.systemBarsPadding().statusBarsPadding().navigationBarsPadding(),
                viewModel = viewModel
            )
        }
    }
}

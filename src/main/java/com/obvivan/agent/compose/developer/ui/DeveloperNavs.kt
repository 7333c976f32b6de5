/*
 * Defines composable screen lambdas for developer routes; each one resolves its view model through
 * Koin, scoped to the current ViewModelStoreOwner, and passes it to the matching screen. The web
 * search, plan and agent lambdas call getIntent on the model before rendering, and the developer
 * and markdown lambdas do not. The NavBackStackEntry parameter is never read, so no route
 * arguments reach the screens.
 */
package com.obvivan.agent.compose.developer.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.NavGraphBuilder
import com.obvivan.agent.compose.developer.DeveloperAgentScreen
import com.obvivan.agent.compose.developer.DeveloperPlanScreen
import com.obvivan.agent.compose.developer.DeveloperScreen
import com.obvivan.agent.compose.developer.DeveloperWebSearchScreen
import com.obvivan.agent.compose.developer.MarkdownScreen
import com.obvivan.agent.compose.developer.viewmodel.DeveloperAgentViewModel
import com.obvivan.agent.compose.developer.viewmodel.DeveloperMarkdownViewModel
import com.obvivan.agent.compose.developer.viewmodel.DeveloperPlanViewModel
import com.obvivan.agent.compose.developer.viewmodel.DeveloperViewModel
import com.obvivan.agent.compose.developer.viewmodel.DeveloperWebSearchViewModel
import org.koin.compose.viewmodel.koinViewModel

fun NavGraphBuilder.developerNavs() {
}

/**
 * Repeated recompositions get the same DeveloperViewModel for as long as the owner lives, so
 * screen state survives redraws.
 */
val developerScreen: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
    val viewModel = koinViewModel<DeveloperViewModel>()
    DeveloperScreen(viewModel)
}

val markdownScreen: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit =
    {
        val viewModel =
            koinViewModel<DeveloperMarkdownViewModel>()
        MarkdownScreen(viewModel)
    }

// Destination that renders no content.
val emptyScreen: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit =
    {

    }

val webSearchScreen: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit =
    {
        val model = koinViewModel<DeveloperWebSearchViewModel>()
        model.getIntent()
        DeveloperWebSearchScreen(model)
    }

val planScreen: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit =
    {
        val model = koinViewModel<DeveloperPlanViewModel>()
        model.getIntent()
        DeveloperPlanScreen(model)
    }

val agentScreen: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit =
    {
        val model = koinViewModel<DeveloperAgentViewModel>()
        model.getIntent()
        DeveloperAgentScreen(model)
    }

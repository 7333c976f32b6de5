/*
 * Navigation content for the user-name screen: it builds a full-size modifier padded for the
 * system bars and passes it, with a view model from Koin, to UserNameSetScreen.
 */
package com.obvivan.agent.compose.userset.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.navigation.NavBackStackEntry
import com.obvivan.agent.compose.userset.UserNameSetScreen
import com.obvivan.agent.compose.userset.viewmodel.UserNameSetViewModel
import org.koin.compose.viewmodel.koinViewModel

/**
 * koinViewModel looks up the view model in the nearest ViewModelStoreOwner, so recomposition
 * reuses the same instance.
 */
internal val userNameSetNavLambda: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = { backStackEntry ->
    val userGuideModifier = Modifier
        .systemBarsPadding()
        .statusBarsPadding()
        .fillMaxSize()
    UserNameSetScreen(
        userGuideModifier,
        koinViewModel<UserNameSetViewModel>()
    )
}

/*
 * Composable content values for the settings navigation graph, each resolving its dependencies
 * from Koin at the moment it composes. Parameterless screen lambdas call one settings screen with
 * a SettingsViewModel, while destination lambdas take an AnimatedContentScope receiver and a
 * NavBackStackEntry that they ignore. The notice destination calls NoticeScreen directly. The main
 * and profile destinations wrap settingsContainer in a themed Box. Account, about us, logoff and
 * logoff confirm hand their screen lambda straight to settingsContainer.
 */
package com.obvivan.agent.compose.settings.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.navigation.NavBackStackEntry
import com.obvivan.agent.compose.base.GlobalNavController
import com.obvivan.agent.compose.notice.NoticeScreen
import com.obvivan.agent.compose.notice.viewmodel.NoticeViewModel
import com.obvivan.agent.compose.settings.SettingsAboutUsScreen
import com.obvivan.agent.compose.settings.SettingsAccount
import com.obvivan.agent.compose.settings.SettingsAccountLogoff
import com.obvivan.agent.compose.settings.SettingsAccountLogoffConfirm
import com.obvivan.agent.compose.settings.SettingsScreenMain
import com.obvivan.agent.compose.settings.settingsProfile
import com.obvivan.agent.compose.settings.viewmodel.SettingsViewModel
import com.obvivan.agent.compose.ui.theme.LocalAgentColors
import org.koin.androidx.compose.koinViewModel
import org.koin.compose.koinInject

/**
 * Content of the settings navigation destinations. Some destinations draw the themed
 * background and system bar paddings themselves, the others only wrap their screen
 * in [settingsContainer].
 */
val noticeScreenLambda: @Composable (AnimatedContentScope.(NavBackStackEntry) -> Unit) =
    { _ ->
        Box(modifier =
        Modifier
            .background(LocalAgentColors.current.pageBackground)
            .systemBarsPadding()
            .statusBarsPadding()
            .navigationBarsPadding()
        ) {
            // NoticeScreen gets a plain Modifier, so the background colour and insets come only
            // from the enclosing Box.
            NoticeScreen(
                Modifier,
                koinViewModel<NoticeViewModel>(),
            )
        }
    }

/**
 * koinViewModel runs when this lambda runs, so the view model comes from the ViewModelStoreOwner of
 * the composition it is invoked in, such as the destination wrapped by settingsContainer, not from
 * where it is declared. The screen lambdas below follow the same rule.
 */
val settingsScreenLambda: @Composable (() -> Unit) = {
    SettingsScreenMain(
        koinViewModel<SettingsViewModel>(),
        koinInject<GlobalNavController>(),
    )
}

/**
 * The back stack entry is ignored, so route arguments never change what this destination shows.
 */
val settingsBackgroundLambda: @Composable (AnimatedContentScope.(NavBackStackEntry) -> Unit) =
    { _ ->
        Box(
            modifier =
            Modifier.background(LocalAgentColors.current.pageBackground)
                .systemBarsPadding()
                .statusBarsPadding()
                .navigationBarsPadding(),
        ) {
            // The lambda value is passed, not called here, so the view model and nav controller
            // inside it resolve wherever settingsContainer composes it.
            settingsContainer(settingsScreenLambda)
        }
    }

/**
 * Settings screens each request SettingsViewModel by type with no key or qualifier, so they share
 * one instance only when composed under the same ViewModelStoreOwner.
 */
val profileScreenLambda: @Composable (() -> Unit) = {
    settingsProfile(koinViewModel<SettingsViewModel>())
}

/**
 * Same shape as settingsBackgroundLambda, with only the inner screen lambda changed, so both keep
 * one background and padding chain.
 */
val backgroundContentLambda: @Composable (AnimatedContentScope.(NavBackStackEntry) -> Unit) =
    { _ ->
        Box(
            modifier =
            Modifier.background(LocalAgentColors.current.pageBackground)
                .systemBarsPadding()
                .statusBarsPadding()
                .navigationBarsPadding(),
        ) {
            // Only the profile screen is placed inside this padded Box.
            settingsContainer(profileScreenLambda)
        }
    }

/**
 * Account screen content, handed to settingsContainer by accountContentLambda.
 */
val accountLambda: @Composable (() -> Unit) = {
    SettingsAccount(koinViewModel<SettingsViewModel>())
}

/**
 * No Box here, so any background or inset handling comes from settingsContainer or the account
 * screen.
 */
val accountContentLambda: @Composable (AnimatedContentScope.(NavBackStackEntry) -> Unit) =
    { _ ->
        settingsContainer(accountLambda)
    }

/**
 * About us screen content, resolved by type like the other settings screens.
 */
val aboutUsLambda: @Composable (() -> Unit) = {
    SettingsAboutUsScreen(koinViewModel<SettingsViewModel>())
}

/**
 * Same pattern as accountContentLambda, with the about us screen.
 */
val aboutUsContentLambda: @Composable (AnimatedContentScope.(NavBackStackEntry) -> Unit) =
    { _ ->
        settingsContainer(aboutUsLambda)
    }

/**
 * Logoff screen content; its confirmation step has its own destination below.
 */
val accountLogoffLambda: @Composable (() -> Unit) = {
    SettingsAccountLogoff(
        koinViewModel<SettingsViewModel>(),
    )
}

/**
 * Wraps the logoff screen without extra modifiers.
 */
val accountLogoffContentLambda: @Composable (AnimatedContentScope.(NavBackStackEntry) -> Unit) =
    { _ ->
        settingsContainer(accountLogoffLambda)
    }

/**
 * Confirmation screen content, with its own SettingsViewModel request.
 */
val accountLogoffConfirmLambda: @Composable (() -> Unit) = {
    SettingsAccountLogoffConfirm(
        koinViewModel<SettingsViewModel>(),
    )
}

/**
 * Final destination lambda; the back stack entry is unused, as in the others.
 */
val accountLogoffConfirmContentLambda: @Composable (AnimatedContentScope.(NavBackStackEntry) -> Unit) =
    { _ ->
        settingsContainer(accountLogoffConfirmLambda)
    }

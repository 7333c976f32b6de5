package com.obvivan.agent.compose.settings.ui

import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.navigation
import com.obvivan.agent.base.compose.composableRoute

fun NavGraphBuilder.settingsNav(navController: NavController) {
    // Navigating to "base_nav_settings_graph" opens Main first, because Main is the start
    // destination.
    navigation(
        startDestination = SettingsNavDestination.Main.route,
        route = "base_nav_settings_graph",
    ) {
        composableRoute(this, SettingsNavDestination.Main.route, null, settingsBackgroundLambda)
        composableRoute(this, SettingsNavDestination.Account.route, null, accountContentLambda)
        composableRoute(this, SettingsNavDestination.AccountLogoffConfirm.route, null, accountLogoffConfirmContentLambda)
        composableRoute(this, SettingsNavDestination.AccountLogoff.route, null, accountLogoffContentLambda)

        // AccountDetail, Recommend, Privacy and Feedback screens exist nowhere in the app, so this
        // unused graph does not register them; the live routes are in RepoDispatchLambda.
        composableRoute(this, SettingsNavDestination.Profile.route, null, backgroundContentLambda)
        composableRoute(this, SettingsNavDestination.AboutUs.route, null, aboutUsContentLambda)

    }
}

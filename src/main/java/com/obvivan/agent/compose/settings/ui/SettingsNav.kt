package com.obvivan.agent.compose.settings.ui

import androidx.navigation.NavController
import androidx.navigation.NavGraphBuilder
import androidx.navigation.compose.navigation

fun NavGraphBuilder.settingsNav(navController: NavController) {
    // Navigating to "base_nav_settings_graph" opens Main first, because Main is the start
    // destination.
    navigation(
        startDestination = SettingsNavDestination.Main.route,
        route = "base_nav_settings_graph",
    ) {
        SettingsMainScreen.screen(this,navController)
        AccountScreen.screen(this,navController)
        AccountDetailScreen.screen(this,navController)
        AccountLogoffConfirmScreen.screen(this,navController)
        AccountLogoffScreen.screen(this,navController)

        // Profile, Recommend and Feedback are registered without the controller.
        ProfileScreen.screen(this)
        AboutUsScreen.screen(this,navController)
        RecommendSettingsScreen.screen(this)
        PrivacySettingsScreen.screen(this,navController)
        SettingsFeedbackScreen.screen(this)

    }
}

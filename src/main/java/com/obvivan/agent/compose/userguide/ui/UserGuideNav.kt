/*
 * Defines the composition locals for the user guide's view models and the composable lambdas that
 * navigation routes render. Each route lambda wraps one guide screen in UserGuideContainer, so all
 * three guide screens get the same background and system bar insets. Both locals throw when read
 * without a provider, so a provider must sit above any screen that reads them.
 */
package com.obvivan.agent.compose.userguide.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.compositionLocalOf
import androidx.navigation.NavBackStackEntry
import com.obvivan.agent.compose.userguide.AcPermissionGuideScreen
import com.obvivan.agent.compose.userguide.FloatingPermissionGuideScreen
import com.obvivan.agent.compose.settings.viewmodel.SettingsViewModel
import com.obvivan.agent.compose.userguide.UserGuideScreenMain
import com.obvivan.agent.compose.userguide.viewmodel.UserGuideViewModel

// Must be provided by the navigation host before use
internal val localNavAction = compositionLocalOf<UserGuideViewModel>{
    // Reached only when no value has been provided higher in the composition tree.
    error("No UserGuideViewModel provided")
}
internal val localNavDestination = compositionLocalOf<SettingsViewModel> {
    error("No SettingsViewModel provided")
}
/**
 * Held as a top-level value, so the same lambda instance is passed to the container each time.
 */
private val mainScreenLambda: @Composable () -> Unit = { UserGuideScreenMain() }
/**
 * Shaped to fit a navigation route's content parameter; the back stack entry is not read.
 */
internal val userGuideNavLambda: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
    UserGuideContainer(mainScreenLambda)
}
private val acPermissionGuideLambda: @Composable () -> Unit = { AcPermissionGuideScreen() }
internal val navAnimatedLambda: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
    UserGuideContainer(acPermissionGuideLambda)
}
private val floatingPermissionGuideLambda: @Composable () -> Unit = {
    FloatingPermissionGuideScreen()
}
internal val floatingNavAnimatedLambda: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
    UserGuideContainer(floatingPermissionGuideLambda)
}

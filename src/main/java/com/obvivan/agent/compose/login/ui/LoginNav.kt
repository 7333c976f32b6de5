package com.obvivan.agent.compose.login.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.compositionLocalOf
import androidx.navigation.NavBackStackEntry
import com.obvivan.agent.compose.login.PhoneLoginScreen
import com.obvivan.agent.compose.login.VerifyCodeScreen
import com.obvivan.agent.compose.login.viewmodel.ProfileSetViewModel

/**
 * The profile-set view model that the startup screen provides; reading it with no provider fails.
 */
val LocalLoginNav = compositionLocalOf<ProfileSetViewModel> { error("No ProfileSetViewModel provided") }

/**
 * Route content of the phone-number login page, inside the shared login wrapper.
 */
val loginRouteLambda: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
    LoginContainer { PhoneLoginScreen() }
}

/**
 * Route content of the verification-code page, inside the shared login wrapper.
 */
val verifyCodeRouteLambda: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = {
    LoginContainer { VerifyCodeScreen() }
}

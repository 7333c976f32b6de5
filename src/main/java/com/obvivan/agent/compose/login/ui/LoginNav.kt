package com.obvivan.agent.compose.login.ui

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.compositionLocalOf
import androidx.navigation.NavBackStackEntry
import com.obvivan.agent.compose.login.PhoneLoginScreen
import com.obvivan.agent.compose.login.VerifyCodeScreen

/**
 * With no provider above, the default lambda silently ignores every navigation action.
 */
val LocalLoginNav = compositionLocalOf<(LoginNavAction) -> Unit> { {} }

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

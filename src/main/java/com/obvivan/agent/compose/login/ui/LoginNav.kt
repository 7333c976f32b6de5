package com.obvivan.agent.compose.login.ui

import androidx.compose.runtime.compositionLocalOf

/**
 * With no provider above, the default lambda silently ignores every navigation action.
 */
val LocalLoginNav = compositionLocalOf<(LoginNavAction) -> Unit> { {} }

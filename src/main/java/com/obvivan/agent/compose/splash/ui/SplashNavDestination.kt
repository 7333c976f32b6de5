/*
 * Declares the splash route, "splash", as a navigation destination nested in a sealed holder.
 */
package com.obvivan.agent.compose.splash.ui

import com.obvivan.agent.compose.base.BaseNavDestination

sealed class SplashNavDestination(
) {
    data object Splash : BaseNavDestination(route = "splash")
}

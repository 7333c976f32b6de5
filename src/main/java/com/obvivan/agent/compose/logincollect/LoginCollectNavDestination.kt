/*
 * Declares the login-collect page destination, routed as "login_collect".
 */
package com.obvivan.agent.compose.logincollect

import com.obvivan.agent.compose.base.BaseNavDestination

sealed class LoginCollectNavDestination {
    data object LoginCollect : BaseNavDestination(route = "login_collect")
}

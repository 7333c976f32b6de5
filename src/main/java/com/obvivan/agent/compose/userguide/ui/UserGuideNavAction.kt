/*
 * Lists the two navigation requests a guide screen can make: go back, or open a given destination.
 */
package com.obvivan.agent.compose.userguide.ui

import com.obvivan.agent.compose.base.BaseNavDestination

sealed class UserGuideNavAction {
    data object PopBack : UserGuideNavAction()
    data class NavTo(val destination: BaseNavDestination) : UserGuideNavAction()
}

/*
 * Holds the route object for the user-name screen, under the route UserNameSet.
 */
package com.obvivan.agent.compose.userset.ui

import com.obvivan.agent.compose.base.BaseNavDestination

sealed class UserNameSetNavDestination {
    data object UserNameSet : BaseNavDestination("UserNameSet")
}

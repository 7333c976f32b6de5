/*
 * Defines the new-user guide navigation destination, whose route string is "NewUserGuide".
 */
package com.obvivan.agent.compose.newuserguide.ui

import com.obvivan.agent.compose.base.BaseNavDestination

sealed class NewUserGuideNavDestination {

    data object NewUserGuide : BaseNavDestination(
        route = "NewUserGuide"
    )

}

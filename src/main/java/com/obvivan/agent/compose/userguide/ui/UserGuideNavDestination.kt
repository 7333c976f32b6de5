/*
 * Declares the three user guide routes, each an object passing its route string to
 * BaseNavDestination. The sealed class only groups them; the objects do not extend it.
 */
package com.obvivan.agent.compose.userguide.ui

import com.obvivan.agent.compose.base.BaseNavDestination

sealed class UserGuideNavDestination {
    data object UserGuide: BaseNavDestination("user_guide_main")
    data object FloatingPermissionGuide: BaseNavDestination("floating_permission_guide")
    data object AcPermissionGuide: BaseNavDestination("ac_permission_guide")
}

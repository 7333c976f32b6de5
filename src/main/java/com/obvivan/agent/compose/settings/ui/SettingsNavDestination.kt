package com.obvivan.agent.compose.settings.ui

import com.obvivan.agent.compose.base.BaseNavDestination

/**
 * Objects nest here only for grouping; they extend BaseNavDestination, not this sealed class.
 * Route strings must stay unique because the nav graph looks screens up by route.
 */
sealed class SettingsNavDestination {
    /**
     * This route is the start destination of the settings screens, so renaming it changes which
     * screen opens first.
     */
    data object Main : BaseNavDestination("settings_main")

    data object Account : BaseNavDestination("settings_account")

    data object AccountDetail : BaseNavDestination("settings_account_detail")

    /**
     * The confirm step and the logoff screen have separate routes so that each can be its own back
     * stack entry.
     */
    data object AccountLogoffConfirm : BaseNavDestination("settings_account_logoff_confirm")

    data object AccountLogoff : BaseNavDestination("settings_account_logoff")

    data object Profile : BaseNavDestination("settings_profile")

    data object AboutUs : BaseNavDestination("settings_about")

    data object Recommend : BaseNavDestination("settings_recommend")

    data object Privacy : BaseNavDestination("settings_privacy")

    data object Feedback : BaseNavDestination("settings_feedback")
}

/*
 * Names the entry points a requirement flow can start from; TaskTracker passes each wireName under
 * the entry key.
 */
package com.obvivan.agent.compose.chattask.tracker

/**
 * Unlike the sibling types, every case here has a non-null wire name, with no Idle case.
 */
sealed class RequirementEnterType(val wireName: String?) {
    data object Default : RequirementEnterType("default")
    data object Card : RequirementEnterType("card")
    data object Workspace : RequirementEnterType("workspace")
    data object FloatingBar : RequirementEnterType("floating_bar")
    data object ButtonClick : RequirementEnterType("button_click")
    data object ScreenClick : RequirementEnterType("screen_click")
}

/*
 * Classifies requirements for requirement_type reporting; Default, unlike Interact and Clarify,
 * has a null wire name.
 */
package com.obvivan.agent.compose.chattask.tracker

sealed class RequirementType(val wireName: String?) {
    data object Default : RequirementType(null)
    data object Interact : RequirementType("interact")
    data object Clarify : RequirementType("clarify")

    companion object
}

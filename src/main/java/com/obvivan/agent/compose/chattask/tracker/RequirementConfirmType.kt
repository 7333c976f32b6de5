/*
 * Names how a requirement confirmation was resolved; reportRequirementConfirmFinish passes the
 * wireName as confirm_type.
 */
package com.obvivan.agent.compose.chattask.tracker

sealed class RequirementConfirmType(val wireName: String?) {
    data object ExecuteDirectly : RequirementConfirmType("execute_directly")
    data object ExecuteAfterEdit : RequirementConfirmType("execute_after_edit")
    data object AutoExecuteTimeout : RequirementConfirmType("auto_execute_timeout")
    /**
     * Idle has a null wire name.
     */
    data object Idle : RequirementConfirmType(null)

    companion object
}

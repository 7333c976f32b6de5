/*
 * Names the ways an important-action confirmation can end; TaskTracker sends each wireName as
 * confirm_type.
 */
package com.obvivan.agent.compose.chattask.tracker

sealed class ImportantConfirmType(val wireName: String?) {
    data object ContinueExecution : ImportantConfirmType("continue_execution")
    data object Skip : ImportantConfirmType("skip")
    data object AutoSkipTimeout : ImportantConfirmType("auto_skip_timeout")
    /**
     * Idle has no wire name, so null is passed for confirm_type.
     */
    data object Idle : ImportantConfirmType(null)

    companion object
}

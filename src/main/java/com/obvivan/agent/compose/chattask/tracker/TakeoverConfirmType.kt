/*
 * Names takeover-reminder outcomes, passed as confirm_type by reportTakeoverReminderFinish; Idle
 * has a null wire name.
 */
package com.obvivan.agent.compose.chattask.tracker

sealed class TakeoverConfirmType(val wireName: String?) {
    data object TakeoverConfirm : TakeoverConfirmType("takeover_confirm")
    data object Skip : TakeoverConfirmType("skip")
    data object AutoSkipTimeout : TakeoverConfirmType("auto_skip_timeout")
    data object Idle : TakeoverConfirmType(null)

    companion object
}

package com.obvivan.agent.compose.waiting.viewmodel

import com.obvivan.agent.compose.base.Event

/**
 * Event 定义
 */
class WaitingEvent {
    object WaitingCancel : Event
    object WaitingSms : Event
    object WaitingInviteCode : Event
    object WaitingRefresh : Event
    object WaitingClose : Event
    /**
     * Operate events carry the dialog outcome as isConfirm; the plain objects above carry no data.
     */
    data class WaitingCancelOperate(val isConfirm: Boolean) : Event
    data class WaitingSmsOperate(val isConfirm: Boolean) : Event
    data class WaitingInviteCodeOperate(val isConfirm: Boolean, val code: String) : Event
}

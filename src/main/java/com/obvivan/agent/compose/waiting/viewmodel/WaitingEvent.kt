/*
 * Defines a sealed, closed set of waiting-screen events, so a when over them can be exhaustive:
 * objects carry no data, while the data classes carry a confirm flag and, for the invite code, its
 * text.
 */
package com.obvivan.agent.compose.waiting.viewmodel

import com.obvivan.agent.compose.base.Event

/**
 * Event 定义
 */
sealed interface WaitingEvent : Event {
    object WaitingCancel : WaitingEvent
    object WaitingSms : WaitingEvent
    object WaitingInviteCode : WaitingEvent
    object WaitingRefresh : WaitingEvent
    object WaitingClose : WaitingEvent
    data class WaitingCancelOperate(val isConfirm: Boolean) : WaitingEvent
    data class WaitingSmsOperate(val isConfirm: Boolean) : WaitingEvent
    data class WaitingInviteCodeOperate(val isConfirm: Boolean, val code: String) : WaitingEvent
}

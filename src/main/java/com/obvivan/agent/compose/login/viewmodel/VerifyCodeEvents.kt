package com.obvivan.agent.compose.login.viewmodel

import com.obvivan.agent.compose.base.Event

/**
 * Groups the verify-code screen's Event types: an entered code, a resend and an exit.
 */
class VerifyCodeEvents {
    data class VerifyCodeInput(val verifyCode: String) : Event
    object VerifyCodeResend : Event
    object VerifyCodeExit : Event
}

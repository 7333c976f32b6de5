/*
 * Fixed login-flow destinations, each object handing its own route string to the shared base
 * destination.
 */
package com.obvivan.agent.compose.login.ui

import com.obvivan.agent.compose.base.BaseNavDestination

sealed class LoginNavDestination(route: String) : BaseNavDestination(route) {
    data object VerifyCode : LoginNavDestination("verify_code")
    data object PhoneLogin : LoginNavDestination("phone_login")
}

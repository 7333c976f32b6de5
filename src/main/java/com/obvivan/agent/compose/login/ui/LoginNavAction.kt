/*
 * Login-flow navigation requests: move to a given destination, or pop back.
 */
package com.obvivan.agent.compose.login.ui

sealed class LoginNavAction {
    data class NavTo(val destination: LoginNavDestination) : LoginNavAction()
    data object PopBack : LoginNavAction()
}

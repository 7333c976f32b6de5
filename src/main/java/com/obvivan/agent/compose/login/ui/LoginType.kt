/*
 * Two login kinds, OneClick and Phone, as a closed set of singletons.
 */
package com.obvivan.agent.compose.login.ui

sealed class LoginType {
    data object OneClick : LoginType()
    data object Phone : LoginType()
}

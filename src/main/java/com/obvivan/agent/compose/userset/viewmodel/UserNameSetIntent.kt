/*
 * Observable state for the name screen, rewritten together by the view model on each text edit.
 */
package com.obvivan.agent.compose.userset.viewmodel

import androidx.compose.runtime.mutableStateOf

import com.obvivan.agent.compose.base.BaseIntent

class UserNameSetIntent : BaseIntent() {

    val userName = mutableStateOf("")
    val userNameLength = mutableStateOf("0/12")
    val btnEnable = mutableStateOf(userName.value.isNotEmpty())
}

package com.obvivan.agent.compose.waiting.viewmodel

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import com.obvivan.agent.compose.base.BaseIntent

/**
 * Intent 定义
 */
data class WaitingIntent(
    val position: MutableState<String> = mutableStateOf("0"),
    val totalNum: MutableState<String> = mutableStateOf("0"),
    val duration: MutableState<String> = mutableStateOf("0"),
    val showWaitingCancelDialog: MutableState<Boolean> = mutableStateOf(false),
    val showWaitingSmsDialog: MutableState<Boolean> = mutableStateOf(false),
    val showWaitingInviteCodeDialog: MutableState<Boolean> = mutableStateOf(false),
) : BaseIntent()

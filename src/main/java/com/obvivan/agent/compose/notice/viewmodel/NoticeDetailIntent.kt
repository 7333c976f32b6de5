/*
 * Holds the detail screen's message text as observable Compose state, initially empty.
 */
package com.obvivan.agent.compose.notice.viewmodel

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import com.obvivan.agent.compose.base.BaseIntent

data class NoticeDetailIntent(
    val message: MutableState<String> = mutableStateOf("")
) : BaseIntent()

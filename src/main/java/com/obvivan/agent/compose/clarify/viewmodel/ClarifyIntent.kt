/*
 * Holds the clarify screen's state as Compose MutableState values: the current message, date and
 * time picker state, an edit flag and a location-permission description flag, all false by
 * default.
 */
package com.obvivan.agent.compose.clarify.viewmodel

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import com.obvivan.agent.compose.base.BaseIntent
import com.obvivan.agent.compose.chattask.data.TaskClarifyMessage

/**
 * copy() reuses the same MutableState objects, so a copy shares state with the original.
 */
data class ClarifyIntent(
    val currentClarifyMessage: MutableState<TaskClarifyMessage> =
        mutableStateOf(TaskClarifyMessage()),

    val showDatePick: DateTimePick = DateTimePick(show = mutableStateOf(false)),
    val showTimePick: DateTimePick = DateTimePick(show = mutableStateOf(false)),

    val canEdit: MutableState<Boolean> = mutableStateOf(false),

    val locationPermissionDescShow: MutableState<Boolean> = mutableStateOf(false)
) : BaseIntent()

/*
 * Holds one selectable option as four Compose state holders, so a composable reading a field
 * recomposes when that field's value is reassigned; text fields start empty and status starts
 * Idle.
 */
package com.obvivan.agent.compose.chattask.data

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

data class OptionItem(
    val option: MutableState<String> = mutableStateOf(""),
    val type: MutableState<String> = mutableStateOf(""),
    val text: MutableState<String> = mutableStateOf(""),
    val defaultStatus: MutableState<ComponentStatus> = mutableStateOf(ComponentStatus.Idle),
)

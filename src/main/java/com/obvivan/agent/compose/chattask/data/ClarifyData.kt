/*
 * Holds one clarify prompt for Compose. The clarifyType string is fixed at construction, while the
 * title, prompt kind, date, time and both option lists are MutableState fields that can be updated
 * in place and observed by the UI.
 */
package com.obvivan.agent.compose.chattask.data

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

data class ClarifyData(
    val clarifyType: String = "",
    val title: MutableState<String> = mutableStateOf(""),
    val clarifyState: MutableState<ClarifyType> = mutableStateOf(ClarifyType.Idle),
    val date: MutableState<String> = mutableStateOf(""),
    val time: MutableState<String> = mutableStateOf(""),
    val content: MutableState<List<OptionItem>> = mutableStateOf(emptyList()),
    val optionList: MutableState<List<OptionItem>> = mutableStateOf(emptyList()),
)

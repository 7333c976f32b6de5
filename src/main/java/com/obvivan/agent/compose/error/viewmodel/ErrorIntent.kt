/*
 * Holds the error screen's permission flags as Compose state; both start false, and readers
 * recompose when either changes.
 */
package com.obvivan.agent.compose.error.viewmodel

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

import com.obvivan.agent.compose.base.BaseIntent

data class ErrorIntent (

    // UI
    val acState :  MutableState<Boolean> = mutableStateOf(false),
    val floatingState :  MutableState<Boolean> = mutableStateOf(false)

): BaseIntent()

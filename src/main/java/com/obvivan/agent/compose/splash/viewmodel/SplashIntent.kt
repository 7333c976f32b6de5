/*
 * Holds splash UI state, where showPrivacyDialog is Compose state that starts false, so writing to
 * it recomposes whatever reads it.
 */
package com.obvivan.agent.compose.splash.viewmodel

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import com.obvivan.agent.compose.base.BaseIntent

data class SplashIntent(
    val showPrivacyDialog: MutableState<Boolean> = mutableStateOf(false),
) : BaseIntent()

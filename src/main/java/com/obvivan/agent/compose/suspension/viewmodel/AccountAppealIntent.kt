/*
 * Holds the appeal text as Compose state, so reads recompose when it changes; it starts empty.
 */
package com.obvivan.agent.compose.suspension.viewmodel

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import com.obvivan.agent.compose.base.BaseIntent

data class AccountAppealIntent(
    var accountSuspensionContent: MutableState<String> = mutableStateOf("")
) : BaseIntent()

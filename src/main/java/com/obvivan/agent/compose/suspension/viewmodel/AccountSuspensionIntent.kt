/*
 * Holds the suspension screen's text as Compose state, starting empty, with the same field as
 * AccountAppealIntent.
 */
package com.obvivan.agent.compose.suspension.viewmodel

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import com.obvivan.agent.compose.base.BaseIntent

data class AccountSuspensionIntent(
    var accountSuspensionContent: MutableState<String> = mutableStateOf("")
) : BaseIntent()

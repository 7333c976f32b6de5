/*
 * Only show is Compose state, so changing index or initValue alone triggers no recomposition.
 */
package com.obvivan.agent.compose.clarify.viewmodel

import androidx.compose.runtime.MutableState

data class DateTimePick(
    var index: Int = 0,
    var initValue: String = "",
    val show: MutableState<Boolean>
)

/*
 * One step of a task plan, with its state, finish message and instruction held as Compose state.
 */
package com.obvivan.agent.compose.chattask.data

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

data class TaskPlanItem(
    val planState: MutableState<PlanType> = mutableStateOf(PlanType.Idle),
    val planFinishMessage: MutableState<String> = mutableStateOf(""),
    val sessionId: String = "",
    val instruction: MutableState<String> = mutableStateOf(""),
    val type: String = ""
) {
    /**
     * An item counts as empty when it has no session id, as a default-constructed item does.
     */
    fun empty() = sessionId.isEmpty()
}

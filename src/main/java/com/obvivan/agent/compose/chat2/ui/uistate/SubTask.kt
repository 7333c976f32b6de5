/*
 * Pairs one subtask's plan state with its text description.
 */
package com.obvivan.agent.compose.chat2.ui.uistate

import com.obvivan.agent.compose.chattask.data.PlanType

data class SubTask(
    val state: PlanType, //子任务状态
    val desc: String, //子任务描述
)

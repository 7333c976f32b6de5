package com.obvivan.agent.compose.chat2.ui

/**
 * No state carries data, so each is one shared instance.
 */
sealed class TaskStepState {

    data object Failed : TaskStepState()

    data object Idle : TaskStepState()

    data object Processing : TaskStepState()

    data object Success : TaskStepState()
}

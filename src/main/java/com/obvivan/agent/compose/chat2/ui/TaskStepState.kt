package com.obvivan.agent.compose.chat2.ui

import com.obvivan.agent.compose.chattask.data.PlanType

/**
 * No state carries data, so each is one shared instance.
 */
sealed class TaskStepState {

    data object Failed : TaskStepState()

    data object Idle : TaskStepState()

    data object Processing : TaskStepState()

    data object Success : TaskStepState()

    companion object {
        /**
         * Step state of a plan item: a finished sub task is a success, a skipped, failed or timed
         * out one is a failure.
         */
        fun toState(type: PlanType): TaskStepState = when (type) {
            PlanType.Idle -> Idle
            PlanType.Processing -> Processing
            PlanType.Done -> Success
            PlanType.Skip, PlanType.Error, PlanType.TimeOut -> Failed
        }
    }
}

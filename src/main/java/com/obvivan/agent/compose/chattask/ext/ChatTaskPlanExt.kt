/*
 * Builds a TaskPlane from a plan message, or null when the plan is empty. Each plan item becomes a
 * SubTask carrying its state and instruction. Progress is a 1-based step number one past the
 * latest item that is skipped, done, errored or timed out.
 */
package com.obvivan.agent.compose.chattask.ext

import com.obvivan.agent.compose.chat2.ui.uistate.SubTask
import com.obvivan.agent.compose.chat2.ui.uistate.TaskPlane
import com.obvivan.agent.compose.chattask.data.PlanType
import com.obvivan.agent.compose.chattask.data.TaskPlanMessage

fun TaskPlanMessage.toTaskPlane(): TaskPlane? {
    if (planList.isEmpty()) return null
    // Stays 1 when no item counts as finished.
    var completedSteps = 1
    for (index in planList.indices.reversed()) {
        if (planList[index].planState
                .value
                .equalsPlanType(
                    PlanType.Skip,
                    PlanType.Done,
                    PlanType.Error,
                    PlanType.TimeOut
                )
        ) {
            // With 4 items and index 1 as the last finished one, progress is 3; if index 3 is
            // finished, progress is 5 and is then capped to 4.
            completedSteps = index + 2
            break
        }
    }
    // Never more steps than there are plan items
    completedSteps = completedSteps.coerceAtMost(planList.size)
    return TaskPlane(
        subTaskList = planList.mapTo(ArrayList()) {
            SubTask(
                state = it.planState.value,
                desc = it.instruction.value
            )
        },
        taskProgress = completedSteps
    )
}

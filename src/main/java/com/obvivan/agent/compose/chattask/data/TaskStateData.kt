/*
 * Holds one message's task type and reason as an immutable value; updateState returns a copy with
 * the new type, or this same instance when the move is refused.
 */
package com.obvivan.agent.compose.chattask.data

data class TaskStateData(
    val messageId: String = "",
    val reason: String = "",
    val taskType: TaskType = TaskType.Idle,
) {
    val taskState: TaskType
        get() = taskType

    // Terminal states stay fixed, and nothing may move back to Idle.
    private fun canUpdateState(currentState: TaskType, newState: TaskType): Boolean {
        return newState != TaskType.Idle
                && currentState != TaskType.Finish && currentState != TaskType.Canceled
                && currentState != TaskType.Failed && currentState != TaskType.VmTimeout
                && currentState != TaskType.VmFatal
    }

    fun updateState(newState: TaskType): TaskStateData {
        // Refused moves, such as Failed to Finish or anything to Idle, return this unchanged.
        if (canUpdateState(taskState, newState)) {
            return copy(
                taskType = newState
            )
        }
        return this
    }
}

/*
 * Turns task status strings into singleton states: toDataType matches "pending" and "completed"
 * exactly and sends every other string, including "idle" or empty, to Idle, which isCompleted
 * reports as false.
 */
package com.obvivan.agent.compose.chat2.point.data

sealed class TaskStatusType(
    val type: String,
) {
    fun isCompleted(): Boolean {
        return this == Completed
    }

    data object Idle : TaskStatusType("idle")

    /** 待完成 */
    data object Pending : TaskStatusType("pending")

    /** 已完成 */
    data object Completed : TaskStatusType("completed")

    companion object {
        fun toDataType(type: String): TaskStatusType {
            return when (type) {
                Pending.type -> Pending
                Completed.type -> Completed
                else -> Idle
            }
        }
    }
}

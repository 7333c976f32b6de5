/*
 * Serializable response that matches each task to its status by task code and joins task codes
 * into one string.
 */
package com.obvivan.agent.compose.chat2.point.data

import com.obvivan.agent.capacity.ktor.AgentBaseRespData
import kotlinx.serialization.Serializable

@Serializable
data class PointTaskList(
    val statuses: List<PointStatus> = emptyList(),
    val tasks: List<PointTask> = emptyList()
): AgentBaseRespData() {

    val pointTaskList: List<PointTask>
        get() {
            // If two statuses share a task code, the later one wins.
            val statusMap = statuses.associateBy { it.taskCode }
            return tasks.map {
                val status = statusMap[it.taskCode]
                // The status is set on the copy() result, not on the element in tasks; a task with
                // no matching status gets an empty string.
                it.copy().also { task ->
                    task.status = status?.status ?: ""
                }
            }
        }

    val taskCodes: String
        get() {
            // For example, codes A and B give "A,B"; no tasks gives an empty string.
            return tasks.joinToString(",") {
                it.taskCode
            }
        }
}

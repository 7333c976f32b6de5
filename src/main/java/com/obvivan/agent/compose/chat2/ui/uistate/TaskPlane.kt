/*
 * Bundles a mutable subtask list with an integer progress value.
 */
package com.obvivan.agent.compose.chat2.ui.uistate

import java.util.ArrayList

/**
 * The generated equals still compares both fields, which matches the custom hash.
 */
data class TaskPlane(
    val subTaskList: ArrayList<SubTask>, //子任务列表
    val taskProgress: Int, //子任务进度
) {
    // 进度在前参与哈希与输出
    override fun hashCode(): Int = taskProgress.hashCode() * 31 + subTaskList.hashCode()

    override fun toString(): String = "TaskPlane(taskProgress=$taskProgress, subTaskList=$subTaskList)"
}

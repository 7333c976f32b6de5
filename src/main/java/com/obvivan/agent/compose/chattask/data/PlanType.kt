/*
 * Models a subtask's state as singletons parsed from string tags, with predicates that group them.
 * complete covers Done, Skip, Error and TimeOut, while errorOrSkip leaves out Done and TimeOut.
 */
package com.obvivan.agent.compose.chattask.data

sealed class PlanType(val type: String) {

    /**
     * idle状态
     */
    data object Idle : PlanType("idle")

    /**
     * 处理中
     */
    data object Processing : PlanType("task_processing")

    /**
     * 子任务完成
     */
    data object Done : PlanType("task_sub_done")


    /**
     * 子任务跳过
     */
    data object Skip : PlanType("task_sub_skip")

    /**
     * 子任务errors
     */
    data object Error : PlanType("task_sub_error")

    /**
     * 子任务超时
     */
    data object TimeOut : PlanType("task_sub_timeout")

    fun idle() = this.equals(Idle)

    fun processing() = this.equals(Processing)

    fun errorOrSkip() = this.equals(Error) || this.equals(Skip)

    /**
     * TimeOut counts as complete here but does not match errorOrSkip.
     */
    fun complete() = this.equals(Skip)
            || this.equals(Done)
            || this.equals(Error)
            || this.equals(TimeOut)

    /**
     * True if this state is any of the arguments, e.g. Skip checked against (Done, Skip) is true;
     * with no arguments it returns false.
     */
    fun equalsPlanType(vararg others: PlanType): Boolean {
        others.forEach {
            if (it == this) return true
        }
        return false
    }

    companion object {

        /**
         * As in NotifyType.toDataType, "idle" and unknown tags fall to Idle, while "task_sub_done"
         * maps to Done.
         */
        fun toDataType(type: String): PlanType {
            return when (type) {
                Processing.type -> Processing
                Skip.type -> Skip
                Done.type -> Done
                Error.type -> Error
                TimeOut.type -> TimeOut
                else -> Idle
            }
        }
    }
}

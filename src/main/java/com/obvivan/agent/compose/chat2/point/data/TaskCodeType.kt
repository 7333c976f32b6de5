/*
 * Maps task code strings from point data onto a fixed set of singleton objects, so callers can use
 * identity checks such as isInviteReward instead of comparing raw strings.
 */
package com.obvivan.agent.compose.chat2.point.data

sealed class TaskCodeType(
    val type: String,
) {
    fun isInviteReward(): Boolean {
        return this == InviteReward
    }

    data object Idle : TaskCodeType("idle")

    /** 邀请奖励 */
    data object InviteReward : TaskCodeType("invite_reward")

    /** 每日签到 */
    data object DailyCheckIn : TaskCodeType("dr_daily_check_in")

    /** 每日首个任务 */
    data object DailyFirstTask : TaskCodeType("dr_daily_first_task")

    companion object {
        /**
         * Any unknown or empty code, such as "weekly_bonus", falls through to Idle instead of
         * failing.
         */
        fun toDataType(type: String): TaskCodeType {
            return when (type) {
                InviteReward.type -> InviteReward
                DailyCheckIn.type -> DailyCheckIn
                DailyFirstTask.type -> DailyFirstTask
                else -> Idle
            }
        }
    }
}

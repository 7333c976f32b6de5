/*
 * Sends takeover start and exit analytics events through AgentTracker. trackStart stores its
 * timestamp in the object's shared startTime, and trackExit uses it to add a duration. trackStart
 * must therefore run first for the duration to appear.
 */
package com.obvivan.agent.compose.vm.tracker

import com.obvivan.agent.capacity.tracker.AgentTracker

object VmTracker {
    private var startTime: Long? = null

    fun trackStart(conversationId: String?, isRunning: Boolean) {
        val tk = AgentTracker("takeover")
        tk.putParam(isRunning, "is_running")
        tk.putParam(conversationId, "conversation_id")
        val now = System.currentTimeMillis()
        startTime = now
        tk.putParam(now, "start_time")
        tk.track()
    }


    fun trackExit(
        isRunning: Boolean,
        completionType: TakeoverCompletionType,
        conversationId: String,
    ) {
        val exitTime = System.currentTimeMillis()
        val tk = AgentTracker("takeover_exit")
        tk.putParam(isRunning, "is_running")
        tk.putParam(completionType.key, "completion_type")
        tk.putParam(conversationId, "conversation_id")
        tk.putParam(exitTime, "exit_time")
        // Example: a start at 1000 ms and an exit at 4500 ms give a duration of 3500. startTime is
        // never cleared, so a repeated exit measures from the same start.
        startTime?.let { tk.putParam(exitTime - it, "duration") }
        tk.track()
    }

    /**
     * key is the value sent as completion_type.
     */
    sealed class TakeoverCompletionType(val key: String) {
        data object ServerInitiatedExit : TakeoverCompletionType("server-initiated_exit")

        /**
         * 点击退出接管按钮
         */
        data object ClickExit : TakeoverCompletionType("click_exit")

        data object AutoExitTimeout : TakeoverCompletionType("auto_exit_timeout")
    }
}

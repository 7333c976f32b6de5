/*
 * Maps status strings onto four fixed Status objects, each carrying the exact string it matches.
 */
package com.obvivan.agent.compose.waiting.data

sealed class Status(val status: String) {

    /**
     * 排队状态
     */
    data object InQueue : Status("in_queue")

    /**
     * 已退排
     */
    data object Dequeued : Status("dequeued")

    /**
     * 已分配
     */
    data object Given : Status("given")

    /**
     * 空闲
     */
    data object Idle : Status("idle")

    companion object {
        /**
         * Any unmatched string, including an empty or unknown one, falls back to Idle instead of
         * failing.
         */
        fun toStatus(status: String) : Status {
            return when(status) {
                InQueue.status -> InQueue
                Dequeued.status -> Dequeued
                Given.status -> Given
                else -> Idle
            }
        }
    }
}

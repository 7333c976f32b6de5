/*
 * Defines the fixed set of chat task states, each a singleton carrying the string used for it in
 * data, with predicates that group those states for callers. States are compared by identity with
 * ==, so each predicate is a hand-kept list. The companion's toDataType turns an incoming string
 * back into one of these objects. A new state must be added to toDataType and to every predicate
 * meant to include it.
 */
package com.obvivan.agent.compose.chattask.data

/**
 * The type string is the lookup key in toDataType; note TakeOverStarting and TakeOverDone use
 * "takeover_…" while TakeOver uses "take_over".
 */
sealed class TaskType(val type: String) {

    data object Idle : TaskType("idle")

    data object Plan : TaskType("plan")

    data object Detect : TaskType("detect")

    data object Finish : TaskType("finish")

    data object Canceling : TaskType("canceling")

    data object Canceled : TaskType("canceled")

    data object VmExecuting : TaskType("vm_executing")

    data object AgentMarkdown : TaskType("agent_markdown")

    data object TakeOver : TaskType("take_over")

    data object TakeOverStarting : TaskType("takeover_starting")

    data object TakeOverDone : TaskType("takeover_done")

    data object Interact : TaskType("interact")

    data object InteractDone : TaskType("interact_done")

    data object Sensitive : TaskType("sensitive")

    data object SensitiveDone : TaskType("sensitive_done")

    data object Clarify : TaskType("clarify")

    data object ClarifyDone : TaskType("clarify_done")

    data object Failed : TaskType("failed")

    data object VmTimeout : TaskType("vm_timeout")

    data object VmFatal : TaskType("vm_fatal")

    data object WebSearching : TaskType("web_searching")

    data object WebSearchMarkdown : TaskType("web_search_markdown")

    fun idle() = this == Idle

    fun finished() = this == Finish

    /**
     * Terminal set: Finish, Canceled, Failed, VmTimeout and VmFatal; Canceling is not included, so
     * a cancel still in progress is not complete.
     */
    fun complete() = this == Finish || this == Canceled || this == Failed || this == VmTimeout || this == VmFatal

    fun canceled() = this == Canceled

    fun failed() = this == Failed

    fun idleOrComplete() = idle() || complete()

    fun vmError() = this == VmTimeout || this == VmFatal

    /**
     * Excludes Idle plus exactly the five complete() states, so it equals !idleOrComplete(); for
     * example Plan, Detect and Canceling all count as started.
     */
    fun isStarted(): Boolean {
        return this != Idle &&
                this != Failed &&
                this != Finish &&
                this != Canceled &&
                this != VmTimeout &&
                this != VmFatal
    }

    fun isTakeover() = this == TakeOver

    fun isTakeoverStarting() = this == TakeOverStarting

    fun isTakeoverOrStarting() = this == TakeOver || this == TakeOverStarting

    /**
     * Detect, Plan, Clarify, ClarifyDone, WebSearching, WebSearchMarkdown, Canceling and every
     * terminal state return false here.
     */
    fun tasking(): Boolean {
        return this == VmExecuting ||
                this == TakeOver ||
                this == TakeOverDone ||
                this == TakeOverStarting ||
                this == Interact ||
                this == InteractDone ||
                this == Sensitive ||
                this == SensitiveDone ||
                this == AgentMarkdown
    }

    /**
     * Linear scan that stops at the first match; with no arguments it returns false.
     */
    fun equalsStatus(vararg others: TaskType): Boolean {
        others.forEach {
            if (it == this) {
                return true
            }
        }
        return false
    }

    fun isClarifyDone(): Boolean {
        // Any tasking() state counts as clarify done; outside them only ClarifyDone does.
        return if (tasking()) {
            true
        } else {
            this == ClarifyDone
        }
    }

    companion object {
        // Unknown values, including "plan" and "idle", fall back to Idle
        fun toDataType(type: String): TaskType {
            // Matching is exact and case-sensitive, so "Finish" or "finish " also maps to Idle,
            // and Plan is never returned from here.
            return when (type) {
                Detect.type -> Detect
                AgentMarkdown.type -> AgentMarkdown
                Finish.type -> Finish
                VmExecuting.type -> VmExecuting
                VmTimeout.type -> VmTimeout
                VmFatal.type -> VmFatal
                TakeOver.type -> TakeOver
                TakeOverStarting.type -> TakeOverStarting
                TakeOverDone.type -> TakeOverDone
                Interact.type -> Interact
                InteractDone.type -> InteractDone
                Sensitive.type -> Sensitive
                SensitiveDone.type -> SensitiveDone
                Clarify.type -> Clarify
                ClarifyDone.type -> ClarifyDone
                Canceling.type -> Canceling
                Canceled.type -> Canceled
                Failed.type -> Failed
                WebSearching.type -> WebSearching
                WebSearchMarkdown.type -> WebSearchMarkdown
                else -> Idle
            }
        }
    }
}

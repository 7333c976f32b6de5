/*
 * Reports agent task analytics events. Each method builds an AgentTracker with a fixed event name,
 * adds parameters inside apply, and then calls track. The parameters come from the conversation id
 * and the wireName of the sealed-type arguments, so the case a caller picks decides the string
 * that is reported. putParam takes the value first and the key second. The object holds no state,
 * so its methods need no particular call order.
 */
package com.obvivan.agent.compose.chattask.tracker

import com.obvivan.agent.capacity.tracker.AgentTracker

object TaskTracker {

    fun reportQueryFinish(conversationId: String, queryType: QueryType) {
        AgentTracker("query_finish").apply {
            putParam(conversationId, "conversation_id")
            // For QueryType.Idle, the status value passed is null.
            putParam(queryType.wireName, "status")
        }.track()
    }

    fun reportImportantActionFinish(
        conversationId: String,
        enterType: RequirementEnterType,
        confirmType: ImportantConfirmType,
    ) {
        AgentTracker("important_action_finish").apply {
            putParam(conversationId, "conversation_id")
            // Every RequirementEnterType case supplies a non-null entry string.
            putParam(enterType.wireName, "entry")
            putParam(confirmType.wireName, "confirm_type")
        }.track()
    }

    fun reportCheckTakeoverReminder(
        conversationId: String,
        enterType: RequirementEnterType,
    ) {
        AgentTracker("check_takeover_reminder").apply {
            putParam(conversationId, "conversation_id")
            putParam(enterType.wireName, "entry")
        }.track()
    }

    fun reportTakeoverReminderFinish(
        conversationId: String,
        enterType: RequirementEnterType,
        confirmType: TakeoverConfirmType,
    ) {
        AgentTracker("takeover_reminder_finish").apply {
            putParam(conversationId, "conversation_id")
            putParam(enterType.wireName, "entry")
            putParam(confirmType.wireName, "confirm_type")
        }.track()
    }

    /**
     * Unlike the other four events, the requirement events carry no conversation id.
     */
    fun reportRequirementConfirm(
        requirementType: RequirementType,
        enterType: RequirementEnterType,
    ) {
        AgentTracker("requirement_confirm").apply {
            // RequirementType.Default passes null as requirement_type.
            putParam(requirementType.wireName, "requirement_type")
            putParam(enterType.wireName, "entry")
        }.track()
    }

    fun reportRequirementConfirmFinish(
        requirementType: RequirementType,
        confirmType: RequirementConfirmType,
    ) {
        AgentTracker("requirement_confirm_finish").apply {
            putParam(requirementType.wireName, "requirement_type")
            putParam(confirmType.wireName, "confirm_type")
        }.track()
    }
}

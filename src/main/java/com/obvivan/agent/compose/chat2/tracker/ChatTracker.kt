/*
 * Sends chat analytics events through AgentTracker. Each track function names an event, adds its
 * values under parameter keys with putParam, then sends it. The sealed classes turn UI choices
 * into the strings that are reported. startTime and endTime are shared nullable fields that no
 * function here reads or writes.
 */
package com.obvivan.agent.compose.chat2.tracker

import com.obvivan.agent.capacity.tracker.AgentTracker

object ChatTracker {
    var startTime: Long? = null

    var endTime: Long? = null

    /**
     * The from and type values may be null and are passed to putParam unchanged.
     */
    fun trackAddChatMessageResult(from: String?, conversationId: String, messageId: String, type: String?) {
        AgentTracker(eventName = "add_chat_message_result").apply {
            putParam(from, "from")
            putParam(conversationId, "conversationId")
            putParam(messageId, "messageId")
            putParam(type, "type")
        }.track()
    }

    /**
     * The type is reported by its tracking name; for example, TaskRelated is sent as
     * "task_related" under "recommend_type".
     */
    fun trackSelectRecommendTask(type: RecommendType, content: String) {
        AgentTracker(eventName = "select_recommend_task").apply {
            putParam(type.trackingName, "recommend_type")
            putParam(content, "content")
        }.track()
    }

    /**
     * The page is reported under the key "page_name", as "chat_page" or "workspace".
     */
    fun trackTerminateTask(conversationId: String, type: PageType) {
        AgentTracker(eventName = "terminate_task").apply {
            putParam(conversationId, "conversation_id")
            putParam(type.trackingName, "page_name")
        }.track()
    }

    data class TrackerKeywordRecommend(val trackerSelectKeywordRecommendTask: Boolean, val trackerInputTextHashCode: Int)

    sealed class PageType(val trackingName: String) {
        data object ChatPage : PageType("chat_page")

        data object Workspace : PageType("workspace")
    }

    /**
     * Voice has a null tracking name, unlike Text and Recommend.
     */
    sealed class InputType(val trackingName: String?) {
        data object Voice : InputType(null)

        data object Text : InputType("text")

        data object Recommend : InputType("recommend")
    }

    // 选择推荐的具体对象
    sealed class RecommendType(val trackingName: String) {
        // 知识点相关任务
        data object EntityRelated : RecommendType("entity_related")

        // 业务任务
        data object TaskRelated : RecommendType("task_related")

        // 生活场景任务
        data object ScenarioRelated : RecommendType("scenario_related")
    }

    /**
     * These values describe how the workspace was opened or closed.
     */
    sealed class WorkspaceEntry(val trackingName: String) {
        // 点击工作台切换按钮
        data object ClickSwitchButton : WorkspaceEntry("click_switch_button")

        // 点击缩略图
        data object ClickThumbnail : WorkspaceEntry("click_thumbnail")

        // 右滑关闭工作台
        data object SwipeRight : WorkspaceEntry("swipe_right")
    }

    /**
     * These values tell apart the two workspace pages.
     */
    sealed class WorkspacePageType(val trackingName: String) {
        data object WebSearch : WorkspacePageType("web_search")

        data object CloudPhone : WorkspacePageType("cloud_phone")
    }
}

package com.obvivan.agent.compose.chat2.ui

/**
 * The biz_type of a websocket frame. Each object's value is the wire string matched in
 * fromValue, so values must stay unique, or the earlier branch in fromValue wins.
 */
sealed class ChatBizType(val value: String) {

    // server_init
    data object InitChat : ChatBizType("init_chat")
    data object NewChat : ChatBizType("new_chat")

    // server_session (vm)
    data object VmUnStart : ChatBizType("vm_un_start")
    data object InitVm : ChatBizType("init_vm")
    data object VmFailed : ChatBizType("vm_failed")
    data object InitSession : ChatBizType("init_session")
    data object ServerSession : ChatBizType("server_session")
    data object ServerRestartSession : ChatBizType("server_restart_session")
    data object ServerSessionError : ChatBizType("server_session_error")

    // server_audio
    data object AudioWav : ChatBizType("audio_wav")

    // server_recommend
    data object Recommend : ChatBizType("recommend")

    // server_detect
    data object DetectIntent : ChatBizType("detect_intent")

    // server_task
    data object Plan : ChatBizType("plan")
    data object Interact : ChatBizType("interact")
    data object AgentTask : ChatBizType("agent_task")
    data object Takeover : ChatBizType("takeover")
    data object AgentTakeoverStarting : ChatBizType("agent_takeover_starting")
    data object AgentNotify : ChatBizType("agent_notify")
    data object PolishResult : ChatBizType("polish_result")

    // server_websearch
    data object WebSearchTask : ChatBizType("web_search_task")
    data object WebSearchResult : ChatBizType("web_search_result")

    // server_notify
    data object NotifyQuery : ChatBizType("notify_query")
    data object NotifyTask : ChatBizType("notify_task")
    data object NotifyUserBanned : ChatBizType("notify_user_banned")
    data object NotifyUserAppealed : ChatBizType("notify_user_appealed")

    /**
     * Fallback for an empty or unknown biz_type.
     */
    data object Idle : ChatBizType("idle")

    companion object {
        /**
         * Maps a received biz_type to its type by exact, case-sensitive match. A new object needs
         * its own branch here, otherwise its string parses as Idle.
         */
        fun fromValue(value: String): ChatBizType {
            return when (value) {
                InitChat.value -> InitChat
                NewChat.value -> NewChat
                VmUnStart.value -> VmUnStart
                InitVm.value -> InitVm
                VmFailed.value -> VmFailed
                InitSession.value -> InitSession
                ServerSession.value -> ServerSession
                ServerRestartSession.value -> ServerRestartSession
                ServerSessionError.value -> ServerSessionError
                AudioWav.value -> AudioWav
                Recommend.value -> Recommend
                DetectIntent.value -> DetectIntent
                Plan.value -> Plan
                Interact.value -> Interact
                AgentTask.value -> AgentTask
                Takeover.value -> Takeover
                AgentTakeoverStarting.value -> AgentTakeoverStarting
                AgentNotify.value -> AgentNotify
                PolishResult.value -> PolishResult
                WebSearchTask.value -> WebSearchTask
                WebSearchResult.value -> WebSearchResult
                NotifyQuery.value -> NotifyQuery
                NotifyTask.value -> NotifyTask
                NotifyUserBanned.value -> NotifyUserBanned
                NotifyUserAppealed.value -> NotifyUserAppealed
                else -> Idle
            }
        }
    }
}

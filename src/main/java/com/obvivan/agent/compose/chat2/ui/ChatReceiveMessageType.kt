/*
 * Turns the string type tag of a received message into one of a fixed set of singleton cases, so
 * handlers can branch with an exhaustive when instead of comparing strings; fromWireType is the
 * only way in from raw text.
 */
package com.obvivan.agent.compose.chat2.ui

sealed class ChatReceiveMessageType {
    data object Init : ChatReceiveMessageType()
    data object DetectIntent : ChatReceiveMessageType()
    data object Task : ChatReceiveMessageType()
    data object PongChat : ChatReceiveMessageType()
    data object Recommend : ChatReceiveMessageType()
    data object Audio : ChatReceiveMessageType()
    data object Disconnect : ChatReceiveMessageType()

    data object Notify : ChatReceiveMessageType()

    /**
     * Built from the tag "client_vm_cmd", the one mapped tag that lacks the server_ prefix.
     */
    data object VmCmdResp : ChatReceiveMessageType()

    data object VmSession : ChatReceiveMessageType()
    data object Recovery : ChatReceiveMessageType()

    data object WebSearch : ChatReceiveMessageType()
    data object Chat : ChatReceiveMessageType()

    data object Unknown : ChatReceiveMessageType()

    companion object {
        /**
         * Matching is exact and case-sensitive: "Server_init", an empty string or any new tag
         * yields Unknown rather than throwing.
         */
        fun fromWireType(type: String): ChatReceiveMessageType {
            return when (type) {
                "server_init" -> Init
                "server_detect" -> DetectIntent
                "server_task" -> Task
                "server_pong_chat" -> PongChat
                "server_recommend" -> Recommend
                "server_audio" -> Audio
                "server_chat" -> Chat
                "server_disconnect" -> Disconnect
                "server_recovery" -> Recovery
                "server_websearch" -> WebSearch
                "server_notify" -> Notify
                "client_vm_cmd" -> VmCmdResp
                "server_session" -> VmSession
                else -> Unknown
            }
        }
    }
}

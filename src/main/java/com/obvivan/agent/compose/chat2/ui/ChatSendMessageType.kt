/*
 * Lists the kinds of message the chat client can send as a closed set of singletons, each with an
 * optional string value; only Chat and ClientStartVM carry one, and every other kind passes null.
 */
package com.obvivan.agent.compose.chat2.ui

/**
 * The value is nullable, so any caller reading it must handle the null that most kinds carry.
 */
sealed class ChatSendMessageType(val value: String?) {

    data object Chat : ChatSendMessageType("client_chat")

    data object Audio : ChatSendMessageType(null)

    data object ClientVmCmd : ChatSendMessageType(null)

    data object WebSearch : ChatSendMessageType(null)

    data object ClientDowngradeVm : ChatSendMessageType(null)
    data object ClientExchangeVm : ChatSendMessageType(null)
    data object ClientExtendVm : ChatSendMessageType(null)
    data object ClientUpgradeVm : ChatSendMessageType(null)

    data object ClientStartVM : ChatSendMessageType("client_start_vm")

    data object CreateNewChat : ChatSendMessageType(null)

    data object ClientControl : ChatSendMessageType(null)

    data object ClientClose : ChatSendMessageType(null)

    data object ClientNotify : ChatSendMessageType(null)

    data object ClientLocalState : ChatSendMessageType(null)

    data object ClientClarify : ChatSendMessageType(null)

    data object ClientSession : ChatSendMessageType(null)

    data object ClientPolish : ChatSendMessageType(null)


    companion object {

    }

}

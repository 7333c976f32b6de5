package com.obvivan.agent.compose.chat2.service

import org.koin.core.component.KoinComponent

class ChatRecoveryService : KoinComponent {

    /**
     * This is null until messages are set for recovery.
     */
    var recoveredMessages: List<CommonChatMessage>? = null

    companion object
}

package com.obvivan.agent.compose.chat2.service

import org.koin.core.component.KoinComponent

class ChatRecoveryService : KoinComponent {

    /**
     * Query ids of the recovered messages; empty until messages are set for recovery.
     */
    var recoveredMessages: List<String> = emptyList()

    companion object
}

package com.obvivan.agent.compose.chat2.di

import org.koin.core.module.Module
import org.koin.core.qualifier.StringQualifier
import org.koin.dsl.module

/**
 * Same string as the scope id that ChatScreenDiManager passes when creating its scope.
 */
val scopeQualifier = StringQualifier("AGENT_CHAT_SCREEN_SCOPE")

val module: Module = module {

    //1、会话-block
    single { ChatSessionIdBlock() }
    single { ChatSessionMsgBlock() }
    single { ChatSessionMsgCacheBlock() }
    single { ChatSessionMsgEventBlock() }
}

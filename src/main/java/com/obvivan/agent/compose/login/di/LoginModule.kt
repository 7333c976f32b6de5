package com.obvivan.agent.compose.login.di

import org.koin.core.module.Module
import org.koin.core.qualifier.StringQualifier
import org.koin.dsl.module

val scopeQualifier: StringQualifier = StringQualifier("AGENT_CHAT_LOGIN_SCOPE")

val module: Module = module {
    // Empty scope; it exists so the qualifier can back getOrCreateScope.
    scope(scopeQualifier) {

    }
}

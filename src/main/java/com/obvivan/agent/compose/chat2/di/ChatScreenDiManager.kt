/*
 * Lazily creates the chat screen Koin scope on first request, with the qualifier from
 * ChatScreenModule, and returns that same scope on every later call through getScope or scope.
 */
package com.obvivan.agent.compose.chat2.di

import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.scope.Scope

object ChatScreenDiManager : KoinComponent {
    var currentScope: Scope? = null

    /** The chat screen scope, created on first read like [getScope]. */
    val scope: Scope
        @JvmName("scopeValue") get() = getScope()

    fun getScope(): Scope {
        if (currentScope == null) {
            currentScope = getKoin().createScope(
                "AGENT_CHAT_SCREEN_SCOPE", scopeQualifier
            )
        }
        return currentScope!!
    }
}

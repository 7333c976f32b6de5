/*
 * Keeps one Koin scope for the login flow, resolved from the global Koin context and cached in
 * currentScope.
 */
package com.obvivan.agent.compose.login.di

import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.context.GlobalContext
import org.koin.core.scope.Scope

object ChatLoginDiManager : KoinComponent {

    /**
     * When this is null, the next getScope call asks Koin again through getOrCreateScope with the
     * same id.
     */
    var currentScope: Scope? = null

    // Lazily creates the login scope once and reuses it afterwards
    fun getScope(): org.koin.core.scope.Scope {
        return currentScope ?: run {
            // The fixed id combined with scopeQualifier from LoginModule lets getOrCreateScope
            // return the existing open scope instead of creating a new one.
            val s = GlobalContext.get().getOrCreateScope("AGENT_CHAT_LOGIN_SCOPE", scopeQualifier)
            currentScope = s
            s
        }
    }

    override fun getKoin(): Koin = GlobalContext.get()
}

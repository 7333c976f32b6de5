/*
 * Reads the current access and refresh tokens from AgentAccount's state values and wraps them as
 * Ktor BearerTokens, freshly on each call.
 */
package com.obvivan.agent.capacity.ktor

import com.obvivan.agent.capacity.account.AgentAccount
import io.ktor.client.plugins.auth.providers.BearerTokens

fun loadBearerTokens(): BearerTokens {
    val accessToken: String = AgentAccount.accessTokenState.value
    val refreshToken: String = AgentAccount.refreshTokenState.value
    return BearerTokens(accessToken, refreshToken)
}

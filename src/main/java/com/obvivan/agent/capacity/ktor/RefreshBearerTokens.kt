/*
 * Bridges Ktor's bearer refresh hook to AgentNet.refreshToken, turning its token pair into
 * BearerTokens, or null when nothing usable came back.
 */
package com.obvivan.agent.capacity.ktor

import io.ktor.client.plugins.auth.providers.BearerTokens
import io.ktor.client.plugins.auth.providers.RefreshTokensParams

suspend fun refreshBearerTokens(p: RefreshTokensParams): BearerTokens? {
    val (accessToken, refreshToken) = AgentNet.refreshToken()

    // Null only when both are empty; if just one is empty, BearerTokens is still built carrying
    // that empty string.
    if (accessToken.isEmpty() && refreshToken.isEmpty()) {
        return null
    }
    return BearerTokens(
        accessToken = accessToken,
        refreshToken = refreshToken
    )

}

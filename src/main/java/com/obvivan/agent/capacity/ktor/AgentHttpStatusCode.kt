/*
 * Defines the closed set of response outcomes: success plus four account and token failure states,
 * so a when over them can be exhaustive.
 */
package com.obvivan.agent.capacity.ktor

sealed class AgentHttpStatusCode {
    /** 成功 */
    data object Success: AgentHttpStatusCode()
    /** 账号申诉中 */
    data object AccountAppeal: AgentHttpStatusCode()
    /** 账号封停中 */
    data object AccountSuspension: AgentHttpStatusCode()
    /** access_token过期 */
    data object AccessTokenExpired: AgentHttpStatusCode()
    /** refresh_token过期 */
    data object RefreshTokenExpired: AgentHttpStatusCode()
}

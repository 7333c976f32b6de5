/*
 * Immutable snapshot of the HTTP and WebSocket protocol and domain settings.
 */
package com.obvivan.agent.compose.developer.viewmodel

data class AgentNetEnvUrlItems(
    val httpProtocol: String,
    val wsProtocol: String,
    val httpDomain: String,
    val wsDomain: String
)

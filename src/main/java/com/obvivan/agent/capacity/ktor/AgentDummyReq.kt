/*
 * Serializable request body holding one string field that defaults to "dummy".
 */
package com.obvivan.agent.capacity.ktor

import kotlinx.serialization.Serializable

@Serializable
data class AgentDummyReq(
    val dummy: String = "dummy",
)

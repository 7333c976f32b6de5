/*
 * Empty serializable response payload for calls whose response carries no meaningful data.
 */
package com.obvivan.agent.capacity.ktor

import kotlinx.serialization.Serializable

@Serializable
data class AgentDummyResp(val dummy: String = ""): AgentBaseRespData()

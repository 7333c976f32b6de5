package com.obvivan.agent.capacity.ktor

import kotlinx.serialization.Serializable

/// data 泛型需要 Serializable

@Serializable
abstract class AgentBaseRespData

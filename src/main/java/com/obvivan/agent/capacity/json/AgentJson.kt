package com.obvivan.agent.capacity.json

import kotlinx.serialization.json.Json

object AgentJson {
    /**
     * JvmField makes this a static field, so Java code reads AgentJson.json directly.
     */
    @JvmField
    val json: Json = Json {}
}

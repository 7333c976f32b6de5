package com.obvivan.agent.capacity.json

import kotlinx.serialization.json.Json

object AgentJson {
    /**
     * JvmField makes this a static field, so Java code reads AgentJson.json directly. Frames and
     * responses carry more keys than each bean declares, and requests such as the set-config ones
     * are told apart only by their fields, so unknown keys are skipped and defaults are written.
     */
    @JvmField
    val json: Json = Json {
        ignoreUnknownKeys = true
        encodeDefaults = true
    }
}

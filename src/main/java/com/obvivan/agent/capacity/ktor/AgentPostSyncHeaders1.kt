/*
 * Appends each entry of its map to the HeadersBuilder it is invoked with, adding to any values
 * already there.
 */
package com.obvivan.agent.capacity.ktor

import io.ktor.http.HeadersBuilder

class AgentPostSyncHeaders1(
    private val headers: Map<String, String>
) : (HeadersBuilder) -> Unit {

    override fun invoke(headers: HeadersBuilder) {
        this.headers.forEach {
            headers.append(it.key, it.value)
        }
    }
}

/*
 * A HeadersBuilder callback whose invoke leaves the builder unchanged.
 */
package com.obvivan.agent.capacity.ktor

import io.ktor.http.HeadersBuilder

class AgentMultiPartHeaders : (HeadersBuilder) -> Unit {

    override fun invoke(headers: HeadersBuilder) {
    }
}

/*
 * A URLBuilder callback taking two builders whose invoke changes neither.
 */
package com.obvivan.agent.capacity.ktor

import io.ktor.http.URLBuilder

class AgentPostSyncUrl1 : (URLBuilder, URLBuilder) -> Unit {

    override fun invoke(url: URLBuilder, builder: URLBuilder) {
    }
}

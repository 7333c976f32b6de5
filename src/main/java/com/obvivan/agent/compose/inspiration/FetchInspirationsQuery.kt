package com.obvivan.agent.compose.inspiration

import io.ktor.http.Parameters
import io.ktor.http.URLBuilder

/**
 * Adds the query parameters to the request URL.
 */
internal class FetchInspirationsQuery(private val query: Parameters) : Function2<URLBuilder, URLBuilder, Unit> {
    /**
     * The caller passes the same URLBuilder as both arguments.
     */
    override fun invoke(builder: URLBuilder, url: URLBuilder) {
        builder.parameters.appendAll(query)
    }
}

package com.obvivan.agent.compose.inspiration

import io.ktor.http.HeadersBuilder
import io.ktor.util.StringValuesImpl

/**
 * Copies the given headers into the request, unless there are none.
 */
internal class FetchInspirationsHeaders(private val headers: StringValuesImpl) :
    Function1<HeadersBuilder, Unit> {
    override fun invoke(builder: HeadersBuilder) {
        // With no header entries the builder is left untouched and the copy is skipped.
        if (headers.entries().isEmpty()) return
        builder.appendAll(headers)
    }
}

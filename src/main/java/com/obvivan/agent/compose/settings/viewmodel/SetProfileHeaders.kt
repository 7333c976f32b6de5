/*
 * Copies a fixed set of header values into a request's HeadersBuilder, and appends nothing when
 * that set is empty.
 */
package com.obvivan.agent.compose.settings.viewmodel

import io.ktor.http.HeadersBuilder
import io.ktor.util.StringValuesImpl

internal class SetProfileHeaders(private val headers: StringValuesImpl) : (HeadersBuilder) -> Unit {

    override fun invoke(builder: HeadersBuilder) {
        if (!headers.isEmpty()) {
            builder.appendAll(headers)
        }
    }
}

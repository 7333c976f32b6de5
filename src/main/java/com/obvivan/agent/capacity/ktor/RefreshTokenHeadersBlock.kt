/*
 * Adapts a StringValuesImpl of headers into a HeadersBuilder block that copies every name and
 * value into the request, doing nothing for an empty set.
 */
package com.obvivan.agent.capacity.ktor

import io.ktor.http.HeadersBuilder
import io.ktor.util.StringValuesImpl

class RefreshTokenHeadersBlock(private val headers: StringValuesImpl) :
    Function1<HeadersBuilder, Unit> {
    override fun invoke(headersBuilder: HeadersBuilder) {
        // headers
        if (!headers.isEmpty()) {
            headersBuilder.appendAll(headers)
        }
    }

}

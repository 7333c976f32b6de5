/*
 * Copies the caller's headers into a Ktor request's header builder, and appends nothing when the
 * given set is empty.
 */
package com.obvivan.agent.compose.splash.presenter

import io.ktor.http.HeadersBuilder
import io.ktor.util.StringValuesImpl

internal class AppConfigHeaders(private val headers: StringValuesImpl): ((HeadersBuilder) -> Unit) {

    override fun invoke(builder: HeadersBuilder) {
        headers.takeIf { !it.isEmpty() }?.run {
            builder.appendAll(this)

        }
    }

}

/*
 * Appends a fixed set of query parameters to the parameters of the URL being built, for use as a
 * request's URL block.
 */
package com.obvivan.agent.compose.settings.viewmodel

import io.ktor.http.Parameters
import io.ktor.http.URLBuilder

internal class SetProfileParameters(private val parameters: Parameters) : (URLBuilder, URLBuilder) -> Unit {

    override fun invoke(builder: URLBuilder, it: URLBuilder) {
        builder.parameters.appendAll(parameters)
    }
}

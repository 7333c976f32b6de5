package com.obvivan.agent.compose.splash.presenter

import io.ktor.http.Parameters
import io.ktor.http.URLBuilder

internal class AppConfigUrl(private val parameters: Parameters) : ((URLBuilder, URLBuilder) -> Unit) {

    /**
     * Callers pass Parameters.Empty, so nothing is appended; the second builder is ignored.
     */
    override fun invoke(builder: URLBuilder, _builder: URLBuilder) {
        builder.apply {
            encodedParameters.appendAll(this@AppConfigUrl.parameters)
        }
    }

}

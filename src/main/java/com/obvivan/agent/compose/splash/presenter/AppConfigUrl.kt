package com.obvivan.agent.compose.splash.presenter

import io.ktor.http.EmptyParameters
import io.ktor.http.URLBuilder

internal class AppConfigUrl(private val parameters: EmptyParameters) : ((URLBuilder, URLBuilder) -> Unit) {

    /**
     * The parameters are EmptyParameters, so nothing is appended; the second builder is ignored.
     */
    override fun invoke(builder: URLBuilder, _builder: URLBuilder) {
        builder.apply {
            encodedParameters.appendAll(this@AppConfigUrl.parameters)
        }
    }

}

package com.obvivan.agent.compose.splash.presenter

import io.ktor.http.EmptyParameters
import io.ktor.http.URLBuilder

internal class H5ConfigUrl(private val parameters: EmptyParameters) : ((URLBuilder, URLBuilder) -> Unit) {

    /**
     * The parameters are EmptyParameters, so nothing is appended; the second builder is ignored.
     */
    override fun invoke(builder: URLBuilder, _builder: URLBuilder) {
        builder.apply {
            encodedParameters.appendAll(this@H5ConfigUrl.parameters)
        }
    }

}

/*
 * Wraps query parameters as a URLBuilder block that appends them all to the request URL; only the
 * first builder argument is used.
 */
package com.obvivan.agent.capacity.ktor

import io.ktor.http.Parameters
import io.ktor.http.URLBuilder

class RefreshTokenUrlBlock(
    private val parameters: Parameters,
) : Function2<URLBuilder, URLBuilder, Unit> {
    override fun invoke(urlBuilder: URLBuilder, _urlBuilder: URLBuilder) {
        // 添加参数
        urlBuilder.parameters.appendAll(parameters)
    }
}

/*
 * Reusable URL block for Ktor builders that appends the stored query parameters to the first
 * builder; the second is ignored.
 */
package com.obvivan.agent.compose.settings.viewmodel

import io.ktor.http.Parameters
import io.ktor.http.URLBuilder

internal class SettingsViewModelLogoutUrl(
    private val queryParams: Parameters,
) : (URLBuilder, URLBuilder) -> Unit {
    override fun invoke(builder: URLBuilder, other: URLBuilder) {
        builder.parameters.appendAll(queryParams)
    }
}

/*
 * Reusable header block for Ktor request builders that appends the stored header values, only when
 * there are any.
 */
package com.obvivan.agent.compose.settings.viewmodel

import io.ktor.http.HeadersBuilder
import io.ktor.util.StringValuesImpl

internal class SettingsViewModelLogoutHeaders(
    private val headerValues: StringValuesImpl,
) : (HeadersBuilder) -> Unit {
    override fun invoke(builder: HeadersBuilder) {
        if (!headerValues.isEmpty()) {
            builder.appendAll(headerValues)
        }
    }
}

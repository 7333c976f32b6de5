/*
 * Provides a headers block that leaves the HeadersBuilder untouched, so requests carry only
 * headers set elsewhere.
 */
package com.obvivan.agent.capacity.ktor

import io.ktor.http.HeadersBuilder

class WebhookRequestHeadersBlock : Function1<HeadersBuilder, Unit> {

    override fun invoke(block: HeadersBuilder) {
        // 不添加请求头
    }
}

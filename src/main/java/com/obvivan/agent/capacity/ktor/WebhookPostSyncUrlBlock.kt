/*
 * Provides a URLBuilder block whose invoke throws NullPointerException on every call, leaving the
 * URL unchanged.
 */
package com.obvivan.agent.capacity.ktor

import io.ktor.http.URLBuilder

class WebhookPostSyncUrlBlock : Function2<URLBuilder, URLBuilder, Unit> {
    override fun invoke(url: URLBuilder, builder: URLBuilder) {
        // 未实现，调用即抛出异常
        throw NullPointerException()
    }
}

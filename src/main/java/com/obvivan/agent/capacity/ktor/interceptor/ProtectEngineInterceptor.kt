/*
 * OkHttp interceptor that turns any exception from the rest of the chain into a synthetic 500
 * response, so the caller gets a status instead of a throw.
 */
package com.obvivan.agent.capacity.ktor.interceptor

import okhttp3.Interceptor
import okhttp3.Protocol
import okhttp3.Response

class ProtectEngineInterceptor : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        return runCatching {
            chain.proceed(chain.request())
        }.getOrElse {
            // The exception is dropped, no body is set, and the protocol is always labelled
            // HTTP/2.
            Response.Builder()
                .code(500)
                .message("Unexpected error")
                .protocol(Protocol.HTTP_2)
                .request(chain.request())
                .build()
        }
    }
}

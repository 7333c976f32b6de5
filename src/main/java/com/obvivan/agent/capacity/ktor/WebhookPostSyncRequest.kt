/*
 * Implements a suspending (CoroutineScope) -> Any? block whose invoke throws NullPointerException
 * every time, so it never produces a value.
 */
package com.obvivan.agent.capacity.ktor

import kotlinx.coroutines.CoroutineScope

/**
 * webhook POST 接口的 Sync 请求块，调用即抛出异常
 */
class WebhookPostSyncRequest protected constructor() : suspend (CoroutineScope) -> Any? {
    override suspend fun invoke(scope: CoroutineScope): Any? {
        throw NullPointerException()
    }
}

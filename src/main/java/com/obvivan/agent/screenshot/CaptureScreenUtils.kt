/*
 * Exposes one lazily created value, computed on its first access and then cached.
 */
package com.obvivan.agent.screenshot

import io.ktor.http.b

object CaptureScreenUtils {
    val lazyValue = lazy(b(24))
}

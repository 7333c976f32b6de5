/*
 * Lazily created deque of views used as a stack. Its capacity of two is only reported by isFull
 * and toString; the deque itself does not enforce it.
 */
package com.obvivan.agent.capacity.hybrid.preload

import java.util.ArrayDeque
import java.util.Deque

internal class WebContainerPool {

    private val views: Lazy<Deque<Any>> = lazy { ArrayDeque<Any>() }

    fun getViews(): Deque<Any> {
        return views.value
    }


    fun isFull(): Boolean = views.value.size >= 2

    override fun toString(): String =
        "WebContainerPool(maxSize:${2}, curSize:${views.value.size})"

    companion object
}

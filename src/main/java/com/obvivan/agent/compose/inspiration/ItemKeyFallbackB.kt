/*
 * Function object for an index that never returns: each call throws NullPointerException.
 */
package com.obvivan.agent.compose.inspiration

// key 占位实现，调用即抛出
internal class ItemKeyFallbackB : (Int) -> Any {
    override fun invoke(index: Int): Any {
        throw NullPointerException()
    }
}

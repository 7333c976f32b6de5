/*
 * This index callback looks up the item at the index, then returns null.
 */
package com.obvivan.agent.compose.clarify

internal class ChatClarifyItemsIndexedDefault2(private val items: List<Any?>) : (Int) -> Any? {
    override fun invoke(p1: Int): Any? {
        items[p1]
        return null
    }
}

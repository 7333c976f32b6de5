/*
 * This index callback never returns; any call throws NullPointerException.
 */
package com.obvivan.agent.compose.clarify

internal class ChatClarifyItemsIndexedDefault1 : (Int) -> Any {
    override fun invoke(p1: Int): Any {
        throw NullPointerException()
    }
}

/*
 * Key function for indexed lazy-list items: it returns whatever itemContent gives for the index
 * and the message stored at it.
 */
package com.obvivan.agent.compose.chat2

import com.obvivan.agent.compose.chat2.data.ChatMessage

internal class ItemsIndexedKeyFunction(
    private val itemContent: (Int, ChatMessage) -> Any?,
    private val items: List<ChatMessage>
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? {
        return itemContent.invoke(index, items[index])
    }
}

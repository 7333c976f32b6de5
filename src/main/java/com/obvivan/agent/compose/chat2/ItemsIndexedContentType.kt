package com.obvivan.agent.compose.chat2

import com.obvivan.agent.compose.chat2.data.ChatMessage

internal class ItemsIndexedContentType(
    private val items: List<ChatMessage>
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? {
        // The item is looked up, but no content type is given
        items[index]
        // Null puts every row in the one default content type.
        return null
    }
}

package com.obvivan.agent.compose.chat2

import androidx.compose.ui.text.c_2
import com.obvivan.agent.compose.chat2.data.ChatMessage

internal class ItemsIndexedKeyFunction(
    private val itemContent: c_2,
    private val items: List<ChatMessage>
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? {
        // Passes both index and element. An index outside items throws.
        return itemContent.invoke(index, items[index])
    }
}

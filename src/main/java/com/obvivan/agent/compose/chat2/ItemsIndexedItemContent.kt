/*
 * Renders one lazy-list row by passing the index and the message at that index in items to
 * itemContent; an index outside items throws.
 */
package com.obvivan.agent.compose.chat2

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.obvivan.agent.compose.chat2.data.ChatMessage

internal class ItemsIndexedItemContent(
    private val items: List<ChatMessage>,
    private val itemContent: @Composable (Int, ChatMessage) -> Unit
) {
    @Composable
    fun LazyItemScope.Content(index: Int) {
        itemContent.invoke(index, items[index])
    }
}

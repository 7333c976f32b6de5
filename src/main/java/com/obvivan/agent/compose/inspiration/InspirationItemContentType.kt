package com.obvivan.agent.compose.inspiration

import com.obvivan.agent.compose.inspiration.data.InspirationItem

/**
 * Index must be within items, or the list read throws.
 */
class InspirationItemContentType(
    private val items: List<InspirationItem>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        // The item is read, but every item gets the null content type
        items[index]
        return null
    }
}

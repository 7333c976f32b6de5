/*
 * Maps an index over the given list to a content type, returning null for every index after
 * reading the element at that index.
 */
package com.obvivan.agent.compose.inspiration

import com.obvivan.agent.compose.inspiration.data.InspirationItem

// 取出对应元素，内容类型恒为 null
internal class ItemTypeGetterB(
    private val items: List<InspirationItem>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        val item = items[index]
        return null
    }
}

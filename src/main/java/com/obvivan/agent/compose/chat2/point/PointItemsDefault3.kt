/*
 * Reads items at the index, which throws if out of range, then returns null.
 */
package com.obvivan.agent.compose.chat2.point

class PointItemsDefault3(
    private val items: List<Any?>,
) : (Int) -> Any? {
    override fun invoke(index: Int): Any? {
        items[index]
        return null
    }
}

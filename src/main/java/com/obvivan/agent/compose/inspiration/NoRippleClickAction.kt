/*
 * Turns an item click callback into a no-argument function by binding one fixed item.
 */
package com.obvivan.agent.compose.inspiration

import com.obvivan.agent.compose.inspiration.data.InspirationItem

class NoRippleClickAction(
    private val onClick: (InspirationItem) -> Unit,
    private val item: InspirationItem
) : Function0<Unit> {
    override fun invoke() {
        onClick(item)
    }
}

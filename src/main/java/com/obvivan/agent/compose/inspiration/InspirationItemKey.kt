/*
 * Has the (Int) -> Any shape of a lazy-grid item key function, taking an item index.
 */
package com.obvivan.agent.compose.inspiration

class InspirationItemKey : (Int) -> Any {
    override fun invoke(index: Int): Any {
        throw null!!
    }
}

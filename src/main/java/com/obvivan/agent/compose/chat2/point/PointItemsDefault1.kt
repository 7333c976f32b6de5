/*
 * Returns null for any argument, ignoring its input.
 */
package com.obvivan.agent.compose.chat2.point

class PointItemsDefault1 : (Any?) -> Any? {
    override fun invoke(p0: Any?): Any? {
        return null
    }
}

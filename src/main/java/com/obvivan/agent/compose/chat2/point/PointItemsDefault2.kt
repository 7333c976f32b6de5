/*
 * Throws NullPointerException for any index it is given.
 */
package com.obvivan.agent.compose.chat2.point

class PointItemsDefault2 : (Int) -> Any? {
    override fun invoke(p0: Int): Any? {
        throw NullPointerException()
    }
}

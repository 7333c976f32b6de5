/*
 * Adapts a MinePointViewModel into an (Event) -> Unit callback, handing each event to its take
 * method.
 */
package com.obvivan.agent.compose.chat2.point

import com.obvivan.agent.compose.base.Event
import com.obvivan.agent.compose.chat2.point.viewmodel.MinePointViewModel

class MinePointOnEvent(
    arity: Int,
    private val receiver: Any?,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int,
) : (Event) -> Unit {
    override fun invoke(p1: Event) {
        (receiver as MinePointViewModel).take(p1)
    }
}

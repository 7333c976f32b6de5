package com.obvivan.agent.compose.chat2

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State

import com.obvivan.agent.compose.chattask.data.TaskCardLinkItem

/**
 * Either the visible card links (all when expanded, else the first five)
 * or whether [state] is false while [expanded] is true.
 */
class CardLinksProvider private constructor(
    private val kind: Int,
    private val expanded: MutableState<*>,
    private val state: State<*>,
    ) :
    () -> Any? {

    constructor(expanded: MutableState<Boolean>, items: State<List<TaskCardLinkItem>>) : this(0, expanded, items)

    /**
     * This one yields true only while condition is false and expanded is true.
     */
    constructor(condition: State<Boolean>, expanded: MutableState<Boolean>) : this(1, expanded, condition)

    override fun invoke(): Any? {
        return when (kind) {
            // When collapsed, at most five links are shown. For example, 8 links give the first 5
            // collapsed and all 8 expanded.
            0 -> if (expanded.value as Boolean) state.value as List<*> else (state.value as List<*>).take(5)
            else -> !(state.value as Boolean) && expanded.value == true
        }
    }

}

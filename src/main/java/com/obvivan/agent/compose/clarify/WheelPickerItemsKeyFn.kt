/*
 * Key function for wheel items that returns null for every index.
 */
package com.obvivan.agent.compose.clarify

private class WheelPickerItemsKeyFn : Function1<Int, Any?> {
    override fun invoke(p1: Int): Any? = null
}

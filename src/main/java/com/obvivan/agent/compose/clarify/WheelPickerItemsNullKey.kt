/*
 * Function that maps any input, null included, to null.
 */
package com.obvivan.agent.compose.clarify

private class WheelPickerItemsNullKey : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? = null
}

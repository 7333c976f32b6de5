/*
 * Wraps a click lambda in a named function object that simply calls it.
 */
package com.obvivan.agent.compose.developer

class NoRippleClickAction(private val onClick: () -> Unit) : () -> Unit {
    override fun invoke() {
        onClick()
    }
}

/*
 * Defines a no-argument action whose invocation does nothing and returns null.
 */
package com.obvivan.agent.compose.chat2.ui

class DrawEditableLineAction : () -> Any? {
    override fun invoke(): Any? {
        return null
    }
}

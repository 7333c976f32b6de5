/*
 * Holds one keyboard-visible flag, which is false when no argument is given.
 */
package com.obvivan.agent.event

data class KeyboardStatusEvent(val isKeyboardShow: Boolean = false)

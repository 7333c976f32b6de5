/*
 * A no-argument callback object, used as the onClick handler of the no-ripple clickable modifier.
 */
package com.obvivan.agent.compose.settings.ui

class SettingTitleBarWithConfirmClickAction : () -> Unit {
    override fun invoke() {
        throw NullPointerException()
    }
}

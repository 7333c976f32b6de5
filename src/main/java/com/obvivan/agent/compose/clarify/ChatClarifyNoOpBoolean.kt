/*
 * Boolean callback that ignores its value, for checkboxes that must not react.
 */
package com.obvivan.agent.compose.clarify

internal object ChatClarifyNoOpBoolean : (Boolean) -> Unit {
	override fun invoke(value: Boolean) = Unit
}

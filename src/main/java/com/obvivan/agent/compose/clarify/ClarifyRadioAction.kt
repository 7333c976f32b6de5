/*
 * Change callback for one radio option. Only a new value of true casts handler to an Event
 * callback and sends ClarifyRadioChange with the item and option index.
 */
package com.obvivan.agent.compose.clarify

import com.obvivan.agent.compose.base.Event
import com.obvivan.agent.compose.clarify.viewmodel.ClarifyEvents
import kotlin.reflect.KFunction

internal class ClarifyRadioAction(
	private val handler: KFunction<*>,
	private val index: Int,
	private val optionIndex: Int
) : (Boolean) -> Unit {
	@Suppress("RemoveExplicitTypeArguments")
	override fun invoke(value: Boolean) {
		if (value) {
			@Suppress("UNCHECKED_CAST")
			val callback = handler as (Event) -> Unit
			callback(ClarifyEvents.ClarifyRadioChange(index, optionIndex))
		}
	}
}

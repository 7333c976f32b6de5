package com.obvivan.agent.compose.clarify

import com.obvivan.agent.compose.chattask.data.ClarifyData
import com.obvivan.agent.compose.base.Event
import com.obvivan.agent.compose.clarify.viewmodel.ClarifyEvents
import kotlin.reflect.KFunction

internal class ClarifyTimePickAction(
	private val handler: KFunction<*>,
	private val index: Int,
	private val data: ClarifyData
) : () -> Unit {
	/**
	 * Reads the time when clicked, so the request carries the current value.
	 */
	@Suppress("RemoveExplicitTypeArguments")
	override fun invoke() {
		val value = data.time.value
		// handler must accept one Event argument; the cast is unchecked, so a mismatch
		// shows up only on click.
		@Suppress("UNCHECKED_CAST")
		val callback = handler as (Event) -> Unit
		callback(ClarifyEvents.ClarifyTimePickRequest(index, value, true))
	}
}

/*
 * Returns null as the item type for each index, after reading items[index], which throws when out
 * of range.
 */
package com.obvivan.agent.compose.clarify

import com.obvivan.agent.compose.chattask.data.ClarifyData

private class ChatClarifyPreviewItemTypeDefault(
	private val items: List<ClarifyData>
) : (Int) -> Any? {
	override fun invoke(index: Int): Any? {
		val data = items[index]
		return null
	}
}

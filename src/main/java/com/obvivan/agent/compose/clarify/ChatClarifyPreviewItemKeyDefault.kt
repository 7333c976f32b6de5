package com.obvivan.agent.compose.clarify

/**
 * Item-key function whose every call throws NullPointerException.
 */
private object ChatClarifyPreviewItemKeyDefault : (Int) -> Any {
	override fun invoke(index: Int): Any = throw NullPointerException()
}

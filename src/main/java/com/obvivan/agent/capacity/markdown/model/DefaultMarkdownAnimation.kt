package com.obvivan.agent.capacity.markdown.model

import androidx.compose.runtime.Immutable
import androidx.compose.ui.Modifier

/**
 * Animation applied to text elements. [animateTextSize] receives the element's modifier and
 * returns it with the size animation added.
 */
@Immutable
class DefaultMarkdownAnimation(val animateTextSize: (Modifier) -> Any?) {
    /** Applies [animateTextSize] to [modifier]. */
    fun animateTextSize(modifier: Modifier): Modifier = animateTextSize.invoke(modifier) as Modifier
}

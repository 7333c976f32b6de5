package com.obvivan.agent.capacity.markdown.model

import androidx.compose.foundation.text.InlineTextContent
import androidx.compose.runtime.Immutable

/** Inline content by its alternate-text id, placed into text where the id is annotated. */
@Immutable
class DefaultMarkdownInlineContent(val inlineContent: Map<String, InlineTextContent>)

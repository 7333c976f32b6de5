/*
 * Declares four custom non-token Markdown element types whose names label keyword, strong keyword,
 * reference-link and mini-card-link nodes.
 */
package com.obvivan.agent.capacity.markdown.flavour

import org.intellij.markdown.MarkdownElementType

object AgentMarkdownElementTypes {
    val keywordTag = MarkdownElementType("KEY_WORD_TAG")
    val strongKeyWord = MarkdownElementType("STRONG_KEY_WORD")
    val refLinkTag = MarkdownElementType("REF_LINK_TAG")
    val miniCardLinkTag = MarkdownElementType("MINI_CARD_LINK_TAG")
}

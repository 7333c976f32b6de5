package com.obvivan.agent.capacity.markdown.model

import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Immutable
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/** Spacing around and inside markdown elements. */
interface MarkdownPadding {
    /** Vertical space around each top-level block. */
    val block: Dp

    /** Vertical space around a list. */
    val list: Dp

    /** Space above each list item. */
    val listItemTop: Dp

    /** Space below each list item. */
    val listItemBottom: Dp

    /** Indent of nested lists. */
    val listIndent: Dp

    /** Padding inside code blocks. */
    val codeBlock: PaddingValues

    /** Padding inside block quotes. */
    val blockQuote: PaddingValues

    /** Padding around the text of a block quote. */
    val blockQuoteText: PaddingValues
}

@Immutable
private class DefaultMarkdownPadding(
    override val block: Dp,
    override val list: Dp,
    override val listItemTop: Dp,
    override val listItemBottom: Dp,
    override val listIndent: Dp,
    override val codeBlock: PaddingValues,
    override val blockQuote: PaddingValues,
    override val blockQuoteText: PaddingValues,
) : MarkdownPadding

/** Builds a [MarkdownPadding]; every value has a default. */
@Composable
fun markdownPadding(
    block: Dp = 2.dp,
    list: Dp = 0.dp,
    listItemTop: Dp = 4.dp,
    listItemBottom: Dp = 4.dp,
    listIndent: Dp = 8.dp,
    codeBlock: PaddingValues = PaddingValues(16.dp),
    blockQuote: PaddingValues = PaddingValues(horizontal = 16.dp, vertical = 0.dp),
    blockQuoteText: PaddingValues = PaddingValues(vertical = 4.dp),
): MarkdownPadding = DefaultMarkdownPadding(
    block, list, listItemTop, listItemBottom, listIndent, codeBlock, blockQuote, blockQuoteText
)

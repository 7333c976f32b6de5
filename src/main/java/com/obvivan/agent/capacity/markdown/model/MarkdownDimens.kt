package com.obvivan.agent.capacity.markdown.model

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Immutable
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/** Sizes of the drawn parts of markdown elements. */
interface MarkdownDimens {
    /** Thickness of horizontal rules. */
    val dividerThickness: Dp

    /** Corner radius of code backgrounds. */
    val codeBackgroundCornerSize: Dp

    /** Width of the bar beside block quotes. */
    val blockQuoteThickness: Dp

    /** Width of one table cell. */
    val tableCellWidth: Dp

    /** Padding inside table cells. */
    val tableCellPadding: Dp

    /** Corner radius of tables. */
    val tableCornerSize: Dp
}

@Immutable
private class DefaultMarkdownDimens(
    override val dividerThickness: Dp,
    override val codeBackgroundCornerSize: Dp,
    override val blockQuoteThickness: Dp,
    override val tableCellWidth: Dp,
    override val tableCellPadding: Dp,
    override val tableCornerSize: Dp,
) : MarkdownDimens

/** Builds a [MarkdownDimens]; every value has a default. */
@Composable
fun markdownDimens(
    dividerThickness: Dp = 1.dp,
    codeBackgroundCornerSize: Dp = 8.dp,
    blockQuoteThickness: Dp = 2.dp,
    tableCellWidth: Dp = 160.dp,
    tableCellPadding: Dp = 16.dp,
    tableCornerSize: Dp = 8.dp,
): MarkdownDimens = DefaultMarkdownDimens(
    dividerThickness, codeBackgroundCornerSize, blockQuoteThickness, tableCellWidth, tableCellPadding, tableCornerSize
)

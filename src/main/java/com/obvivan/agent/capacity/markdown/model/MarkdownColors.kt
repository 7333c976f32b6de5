package com.obvivan.agent.capacity.markdown.model

import androidx.compose.runtime.Immutable
import androidx.compose.ui.graphics.Color

/** Colors used when rendering markdown elements. */
interface MarkdownColors {
    /** Color of body text. */
    val text: Color

    /** Background behind code blocks and fences. */
    val codeBackground: Color

    /** Background behind inline code. */
    val inlineCodeBackground: Color

    /** Color of horizontal rules. */
    val dividerColor: Color

    /** Color of table borders. */
    val tableBorder: Color

    /** Background of every other table row. */
    val tableStripe: Color

    /** Background of the table header row. */
    val tableHeaderBackground: Color

    /** Background behind block quotes. */
    val blockQuoteBackground: Color
}

@Immutable
class DefaultMarkdownColors(
    override val text: Color,
    override val codeBackground: Color,
    override val inlineCodeBackground: Color,
    override val dividerColor: Color,
    override val tableBorder: Color,
    override val tableStripe: Color,
    override val tableHeaderBackground: Color,
    override val blockQuoteBackground: Color,
) : MarkdownColors

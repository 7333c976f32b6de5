package com.obvivan.agent.capacity.markdown.compose.elements

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.text.TextStyle
import com.obvivan.agent.capacity.markdown.compose.LocalMarkdownColors
import com.obvivan.agent.capacity.markdown.compose.LocalMarkdownComponents
import com.obvivan.agent.capacity.markdown.compose.LocalMarkdownDimens
import com.obvivan.agent.capacity.markdown.compose.LocalMarkdownPadding
import com.obvivan.agent.capacity.markdown.compose.LocalMarkdownTypography
import com.obvivan.agent.capacity.markdown.compose.MarkdownElement
import com.obvivan.agent.capacity.markdown.model.DefaultMarkdownTypography
import org.intellij.markdown.ast.ASTNode

/**
 * A block quote: its blocks on the quote background with a bar on the start side, paragraphs in
 * the quote style.
 */
@Composable
fun MarkdownBlockQuote(content: String, node: ASTNode, style: TextStyle) {
    val barColor = LocalMarkdownColors.current.text.copy(alpha = 0.2f)
    val barWidth = LocalMarkdownDimens.current.blockQuoteThickness
    val typography = LocalMarkdownTypography.current
    val components = LocalMarkdownComponents.current
    Column(
        Modifier
            .fillMaxWidth()
            .padding(vertical = LocalMarkdownPadding.current.block)
            .background(LocalMarkdownColors.current.blockQuoteBackground)
            .drawBehind { drawRect(barColor, Offset.Zero, Size(barWidth.toPx(), size.height)) }
            .padding(LocalMarkdownPadding.current.blockQuote)
            .padding(LocalMarkdownPadding.current.blockQuoteText)
    ) {
        CompositionLocalProvider(LocalMarkdownTypography provides typography.withParagraph(style)) {
            node.children.forEach { MarkdownElement(it, components, content) }
        }
    }
}

/** [this] with [style] for paragraphs and plain text. */
private fun com.obvivan.agent.capacity.markdown.model.MarkdownTypography.withParagraph(style: TextStyle) =
    DefaultMarkdownTypography(
        h1, h2, h3, h4, h5, h6, style, code, inlineCode, quote, style, ordered, bullet, list, table,
        textLink, imageLink, linkText,
    )

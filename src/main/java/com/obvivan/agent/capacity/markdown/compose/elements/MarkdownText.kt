package com.obvivan.agent.capacity.markdown.compose.elements

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.graphics.isSpecified
import androidx.compose.ui.semantics.heading
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextStyle
import com.obvivan.agent.capacity.markdown.compose.LocalMarkdownAnimations
import com.obvivan.agent.capacity.markdown.compose.LocalMarkdownColors
import com.obvivan.agent.capacity.markdown.compose.LocalMarkdownDimens
import com.obvivan.agent.capacity.markdown.compose.LocalMarkdownExtendedSpans
import com.obvivan.agent.capacity.markdown.compose.LocalMarkdownInlineContent
import com.obvivan.agent.capacity.markdown.compose.LocalMarkdownPadding
import com.obvivan.agent.capacity.markdown.compose.LocalMarkdownTypography
import org.intellij.markdown.MarkdownElementTypes
import org.intellij.markdown.MarkdownTokenTypes
import org.intellij.markdown.ast.ASTNode

/** Plain text in the markdown text color. */
@Composable
fun MarkdownText(content: String, modifier: Modifier = Modifier, style: TextStyle = LocalMarkdownTypography.current.text) {
    MarkdownText(AnnotatedString(content), modifier, style)
}

/**
 * Styled text with the message's inline content, extended spans and text animation. Text without
 * its own color takes the markdown text color.
 */
@Composable
fun MarkdownText(content: AnnotatedString, modifier: Modifier = Modifier, style: TextStyle = LocalMarkdownTypography.current.text) {
    val spans = LocalMarkdownExtendedSpans.current.extendedSpans?.invoke()
    val text = remember(content, spans) { spans?.extend(content) ?: content }
    val color = if (style.color.isSpecified) style.color else LocalMarkdownColors.current.text
    Text(
        text = text,
        modifier = LocalMarkdownAnimations.current.animateTextSize(modifier)
            .drawBehind { spans?.draw(this) },
        style = style.copy(color = color),
        inlineContent = LocalMarkdownInlineContent.current.inlineContent,
        onTextLayout = { spans?.onTextLayout(it) },
    )
}

/** A paragraph. One that holds only an image shows the image. */
@Composable
fun MarkdownParagraph(content: String, node: ASTNode, style: TextStyle, modifier: Modifier = Modifier) {
    val children = node.children.filter { it.type != MarkdownTokenTypes.WHITE_SPACE && it.type != MarkdownTokenTypes.EOL }
    if (children.size == 1 && children[0].type == MarkdownElementTypes.IMAGE) {
        MarkdownImage(content, children[0])
        return
    }
    val context = rememberInlineContext()
    val text = remember(content, node, context) { buildMarkdownAnnotatedString(content, node.children, context) }
    MarkdownText(text, modifier.padding(vertical = LocalMarkdownPadding.current.block), style)
}

/** A heading of either style (`#` or underlined). */
@Composable
fun MarkdownHeader(content: String, node: ASTNode, style: TextStyle) {
    val inner = node.children.firstOrNull {
        it.type == MarkdownTokenTypes.ATX_CONTENT || it.type == MarkdownTokenTypes.SETEXT_CONTENT
    } ?: return
    val context = rememberInlineContext()
    val text = remember(content, inner, context) {
        val parts = inner.children.dropWhile { it.type == MarkdownTokenTypes.WHITE_SPACE }
        buildMarkdownAnnotatedString(content, parts, context)
    }
    MarkdownText(
        text,
        Modifier.semantics { heading() }.padding(vertical = LocalMarkdownPadding.current.block),
        style,
    )
}

/** A horizontal rule. */
@Composable
fun MarkdownDivider(modifier: Modifier = Modifier) {
    HorizontalDivider(
        modifier = modifier,
        thickness = LocalMarkdownDimens.current.dividerThickness,
        color = LocalMarkdownColors.current.dividerColor,
    )
}

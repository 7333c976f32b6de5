package com.obvivan.agent.capacity.markdown.compose.elements

import androidx.compose.runtime.Composable
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.LinkInteractionListener
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLinkStyles
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withLink
import androidx.compose.ui.text.withStyle
import com.obvivan.agent.capacity.markdown.compose.LocalMarkdownAnnotator
import com.obvivan.agent.capacity.markdown.compose.LocalMarkdownColors
import com.obvivan.agent.capacity.markdown.compose.LocalMarkdownLinkInteractionListener
import com.obvivan.agent.capacity.markdown.compose.LocalMarkdownShortReferenceLinks
import com.obvivan.agent.capacity.markdown.compose.LocalMarkdownStyler
import com.obvivan.agent.capacity.markdown.compose.LocalMarkdownTypography
import com.obvivan.agent.capacity.markdown.flavour.AgentMarkdownElementTypes
import com.obvivan.agent.capacity.markdown.model.DefaultMarkdownAnnotator
import com.obvivan.agent.capacity.markdown.model.MarkdownStyler
import com.obvivan.agent.capacity.markdown.utils.findDescendant
import com.obvivan.agent.capacity.markdown.utils.getNodeText
import org.intellij.markdown.MarkdownElementTypes
import org.intellij.markdown.MarkdownTokenTypes
import org.intellij.markdown.ast.ASTNode
import org.intellij.markdown.ast.findChildOfType
import org.intellij.markdown.ast.getTextInNode
import org.intellij.markdown.flavours.gfm.GFMElementTypes
import org.intellij.markdown.flavours.gfm.GFMTokenTypes

/** What inline nodes need to be turned into styled text. */
internal class InlineContext(
    val annotator: DefaultMarkdownAnnotator,
    val styler: MarkdownStyler,
    val referenceLinks: Map<String, String?>,
    val linkListener: LinkInteractionListener?,
    val linkStyles: TextLinkStyles,
    val inlineCodeStyle: SpanStyle,
)

/** Reads the [InlineContext] of the current message from the composition locals. */
@Composable
internal fun rememberInlineContext(): InlineContext {
    val typography = LocalMarkdownTypography.current
    return InlineContext(
        annotator = LocalMarkdownAnnotator.current,
        styler = LocalMarkdownStyler.current,
        referenceLinks = LocalMarkdownShortReferenceLinks.current,
        linkListener = LocalMarkdownLinkInteractionListener.current,
        linkStyles = typography.textLink,
        inlineCodeStyle = typography.inlineCode.toSpanStyle()
            .merge(SpanStyle(fontFamily = FontFamily.Monospace, background = LocalMarkdownColors.current.inlineCodeBackground)),
    )
}

/** Builds the styled text of the inline [children] of a block. */
internal fun buildMarkdownAnnotatedString(content: String, children: List<ASTNode>, context: InlineContext): AnnotatedString =
    buildAnnotatedString { appendInlines(content, children, context) }

private fun AnnotatedString.Builder.appendInlines(content: String, children: List<ASTNode>, context: InlineContext) {
    for (child in children) {
        if (context.annotator.annotate?.invoke(this, content, child) == true) continue
        when (child.type) {
            MarkdownElementTypes.PARAGRAPH -> appendInlines(content, child.children, context)
            MarkdownElementTypes.EMPH -> withStyle(SpanStyle(fontStyle = FontStyle.Italic)) {
                appendInlines(content, child.children.trimDelimiters(), context)
            }
            MarkdownElementTypes.STRONG -> withStyle(SpanStyle(fontWeight = FontWeight.Bold)) {
                appendInlines(content, child.children.trimDelimiters(2), context)
            }
            GFMElementTypes.STRIKETHROUGH -> withStyle(SpanStyle(textDecoration = TextDecoration.LineThrough)) {
                appendInlines(content, child.children.trimDelimiters(2), context)
            }
            MarkdownElementTypes.CODE_SPAN -> withStyle(context.inlineCodeStyle) {
                append(child.children.trimDelimiters().joinToString("") { it.getTextInNode(content) })
            }
            GFMElementTypes.INLINE_MATH -> withStyle(context.inlineCodeStyle) {
                append(child.children.trimDelimiters().joinToString("") { it.getTextInNode(content) })
            }
            MarkdownElementTypes.INLINE_LINK -> {
                val destination = child.findChildOfType(MarkdownElementTypes.LINK_DESTINATION)?.getNodeText(content)
                val text = child.findChildOfType(MarkdownElementTypes.LINK_TEXT)
                appendLink(destination, content, text?.children?.trimDelimiters(), context)
            }
            MarkdownElementTypes.FULL_REFERENCE_LINK, MarkdownElementTypes.SHORT_REFERENCE_LINK -> {
                val label = child.findChildOfType(MarkdownElementTypes.LINK_LABEL)?.getNodeText(content)
                val text = child.findChildOfType(MarkdownElementTypes.LINK_TEXT) ?: child.findChildOfType(MarkdownElementTypes.LINK_LABEL)
                val destination = label?.let { context.referenceLinks[it] }
                if (destination == null) {
                    append(child.getNodeText(content))
                } else {
                    appendLink(destination, content, text?.children?.trimDelimiters(), context)
                }
            }
            MarkdownElementTypes.AUTOLINK, GFMTokenTypes.GFM_AUTOLINK, MarkdownTokenTypes.AUTOLINK -> {
                val url = child.getNodeText(content).removePrefix("<").removeSuffix(">")
                withLink(LinkAnnotation.Url(url, context.linkStyles, context.linkListener)) { append(url) }
            }
            MarkdownElementTypes.IMAGE -> {
                // Images inside running text show their description.
                val text = child.findDescendant(MarkdownElementTypes.LINK_TEXT)
                appendInlines(content, text?.children?.trimDelimiters().orEmpty(), context)
            }
            AgentMarkdownElementTypes.refLinkTag -> {
                val number = content.markerNumber(child)
                val handler = context.styler.agentRefLinkHandler
                if (handler == null) {
                    append(number)
                } else {
                    withLink(LinkAnnotation.Clickable(REF_LINK_TAG, context.linkStyles) { handler.onLinkClick(number) }) {
                        append(number)
                    }
                }
            }
            AgentMarkdownElementTypes.miniCardLinkTag -> {
                val number = content.markerNumber(child)
                val handler = context.styler.agentMiniCardLinkHandler
                if (handler == null) {
                    append(number)
                } else {
                    withLink(LinkAnnotation.Clickable(MINI_CARD_LINK_TAG, context.linkStyles) { handler.onLinkClick(number) }) {
                        append(number)
                    }
                }
            }
            AgentMarkdownElementTypes.keywordTag -> {
                // A tap hands the link listener the whole marker, the key of the message's keyword map, as its tag.
                val marker = child.getTextInNode(content).toString()
                withLink(LinkAnnotation.Clickable(marker, context.linkStyles, context.linkListener)) {
                    // Keywords are underlined; the squiggly painter draws the underline when present.
                    withStyle(SpanStyle(fontWeight = FontWeight.Bold, textDecoration = TextDecoration.Underline)) {
                        append(child.getNodeText(content).drop(2).dropLast(2))
                    }
                }
            }
            MarkdownTokenTypes.EOL -> append(if (context.annotator.config.eolAsNewLine) "\n" else " ")
            MarkdownTokenTypes.HARD_LINE_BREAK -> append("\n")
            MarkdownTokenTypes.ESCAPED_BACKTICKS -> append("`")
            else -> {
                if (child.children.isEmpty()) {
                    append(child.getNodeText(content).unescape(child))
                } else {
                    appendInlines(content, child.children, context)
                }
            }
        }
    }
}

private fun AnnotatedString.Builder.appendLink(
    destination: String?,
    content: String,
    text: List<ASTNode>?,
    context: InlineContext,
) {
    if (destination == null) {
        appendInlines(content, text.orEmpty(), context)
        return
    }
    withLink(LinkAnnotation.Url(destination, context.linkStyles, context.linkListener)) {
        appendInlines(content, text.orEmpty(), context)
    }
}

/** A backslash escape shows only the escaped character. */
private fun String.unescape(node: ASTNode): String =
    if (node.type == MarkdownTokenTypes.ESCAPED_BACKTICKS || (length == 2 && startsWith("\\"))) substring(1) else this

/** The 1-based number of a link marker: its place among the same markers in the whole text. */
private fun String.markerNumber(node: ASTNode): String =
    substring(0, node.startOffset).split(node.getTextInNode(this).toString()).size.toString()

/** Drops [count] delimiter tokens from each end, as around emphasis, code and link text. */
private fun List<ASTNode>.trimDelimiters(count: Int = 1): List<ASTNode> =
    if (size < count * 2) emptyList() else subList(count, size - count)

private const val REF_LINK_TAG = "agent_ref_link"
private const val MINI_CARD_LINK_TAG = "agent_mini_card_link"

package com.obvivan.agent.compose.markdown.elements

import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import com.obvivan.agent.capacity.markdown.compose.LocalMarkdownTypography
import com.obvivan.agent.capacity.markdown.compose.elements.MarkdownText
import dev.snipme.highlights.Highlights
import dev.snipme.highlights.model.BoldHighlight
import dev.snipme.highlights.model.ColorHighlight
import dev.snipme.highlights.model.SyntaxLanguage
import org.intellij.markdown.MarkdownTokenTypes
import org.intellij.markdown.ast.ASTNode
import org.intellij.markdown.ast.findChildOfType
import org.intellij.markdown.ast.getTextInNode

/** A fenced code block, colored by [syntaxHighlightBuilder] in the fence's language when it knows it. */
@Composable
fun HighlightedCodeInline(
    content: String,
    node: ASTNode,
    style: TextStyle = LocalMarkdownTypography.current.code,
    syntaxHighlightBuilder: Highlights.Builder,
) {
    val language = node.findChildOfType(MarkdownTokenTypes.FENCE_LANG)?.getTextInNode(content)?.toString()?.trim()
    val lines = node.children.filter {
        it.type == MarkdownTokenTypes.CODE_FENCE_CONTENT || it.type == MarkdownTokenTypes.EOL
    }.dropWhile { it.type == MarkdownTokenTypes.EOL }.dropLastWhile { it.type == MarkdownTokenTypes.EOL }
    val code = lines.joinToString("") { it.getTextInNode(content) }
    HighlightedCode(code, language, style, syntaxHighlightBuilder)
}

/** An indented code block, colored by [syntaxHighlightBuilder]. */
@Composable
fun HighlightedCodeBlock(
    content: String,
    node: ASTNode,
    style: TextStyle = LocalMarkdownTypography.current.code,
    syntaxHighlightBuilder: Highlights.Builder,
) {
    val code = node.children
        .filter { it.type == MarkdownTokenTypes.CODE_LINE || it.type == MarkdownTokenTypes.EOL }
        .joinToString("") { it.getTextInNode(content) }
        .trimEnd()
    HighlightedCode(code, null, style, syntaxHighlightBuilder)
}

@Composable
private fun HighlightedCode(code: String, language: String?, style: TextStyle, builder: Highlights.Builder) {
    val text = remember(code, language, builder) {
        val syntaxLanguage = language?.let { SyntaxLanguage.getByName(it) }
        val highlights = builder.code(code).let { if (syntaxLanguage != null) it.language(syntaxLanguage) else it }.build()
        highlights.toAnnotatedString(code)
    }
    MarkdownText(text, style = style.copy(fontFamily = FontFamily.Monospace))
}

private fun Highlights.toAnnotatedString(code: String): AnnotatedString = buildAnnotatedString {
    append(code)
    for (highlight in getHighlights()) {
        val location = highlight.location
        val span = when (highlight) {
            is ColorHighlight -> SpanStyle(color = Color(0xFF000000.toInt() or highlight.rgb))
            is BoldHighlight -> SpanStyle(fontWeight = FontWeight.Bold)
            else -> continue
        }
        addStyle(span, location.start.coerceIn(0, code.length), location.end.coerceIn(0, code.length))
    }
}

package com.obvivan.agent.capacity.markdown.compose.elements

import androidx.compose.foundation.background
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontFamily
import com.obvivan.agent.capacity.markdown.compose.LocalMarkdownColors
import com.obvivan.agent.capacity.markdown.compose.LocalMarkdownDimens
import com.obvivan.agent.capacity.markdown.compose.LocalMarkdownPadding
import org.intellij.markdown.MarkdownTokenTypes
import org.intellij.markdown.ast.ASTNode
import org.intellij.markdown.ast.getTextInNode
import org.intellij.markdown.flavours.gfm.GFMTokenTypes

/** A fenced code block (or a `$$` math block), shown without its fences and language. */
@Composable
fun MarkdownCodeFence(content: String, node: ASTNode, style: TextStyle) {
    val lines = node.children.filter {
        it.type == MarkdownTokenTypes.CODE_FENCE_CONTENT || it.type == MarkdownTokenTypes.EOL
    }
    // The first end of line closes the opening fence, so the code starts after it.
    val body = lines.dropWhile { it.type == MarkdownTokenTypes.EOL }.dropLastWhile { it.type == MarkdownTokenTypes.EOL }
    val text = if (body.isEmpty() && node.children.any { it.type == GFMTokenTypes.DOLLAR }) {
        node.getTextInNode(content).toString().trim().removeSurrounding("$$").trim()
    } else {
        body.joinToString("") { it.getTextInNode(content) }
    }
    MarkdownCodeBackground(text, style)
}

/** An indented code block. */
@Composable
fun MarkdownCodeBlock(content: String, node: ASTNode, style: TextStyle) {
    val text = node.children
        .filter { it.type == MarkdownTokenTypes.CODE_LINE || it.type == MarkdownTokenTypes.EOL }
        .joinToString("") { it.getTextInNode(content) }
        .trimEnd()
    MarkdownCodeBackground(text, style)
}

/** Monospaced [code] on the code background, scrolling sideways when wider than the message. */
@Composable
fun MarkdownCodeBackground(code: String, style: TextStyle) {
    val shape = RoundedCornerShape(LocalMarkdownDimens.current.codeBackgroundCornerSize)
    Box(
        Modifier
            .fillMaxWidth()
            .padding(vertical = LocalMarkdownPadding.current.block)
            .clip(shape)
            .background(LocalMarkdownColors.current.codeBackground, shape)
            .horizontalScroll(rememberScrollState())
            .padding(LocalMarkdownPadding.current.codeBlock)
    ) {
        MarkdownText(code, style = style.copy(fontFamily = FontFamily.Monospace))
    }
}

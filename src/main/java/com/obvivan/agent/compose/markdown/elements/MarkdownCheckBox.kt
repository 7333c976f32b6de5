package com.obvivan.agent.compose.markdown.elements

import androidx.compose.runtime.Composable
import androidx.compose.ui.text.TextStyle
import com.obvivan.agent.capacity.markdown.compose.elements.MarkdownText
import org.intellij.markdown.ast.ASTNode
import org.intellij.markdown.ast.getTextInNode

/** A task list box, ticked when written `[x]` (either case). */
@Composable
fun MarkdownCheckBox(content: String, node: ASTNode, style: TextStyle) {
    val checked = node.getTextInNode(content).contains('x', ignoreCase = true)
    MarkdownText(if (checked) "☑ " else "☐ ", style = style)
}

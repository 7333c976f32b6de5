package com.obvivan.agent.capacity.markdown.compose.elements

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.TextStyle
import com.obvivan.agent.capacity.markdown.compose.LocalBulletListHandler
import com.obvivan.agent.capacity.markdown.compose.LocalMarkdownComponents
import com.obvivan.agent.capacity.markdown.compose.LocalMarkdownPadding
import com.obvivan.agent.capacity.markdown.compose.LocalOrderedListHandler
import com.obvivan.agent.capacity.markdown.compose.MarkdownElement
import com.obvivan.agent.capacity.markdown.model.BulletHandler
import org.intellij.markdown.MarkdownElementType
import org.intellij.markdown.MarkdownElementTypes
import org.intellij.markdown.MarkdownTokenTypes
import org.intellij.markdown.ast.ASTNode
import org.intellij.markdown.ast.findChildOfType
import org.intellij.markdown.ast.getTextInNode

/** An ordered list; numbering starts from the first item's number. */
@Composable
fun MarkdownOrderedList(content: String, node: ASTNode, style: TextStyle) {
    val startNumber = node.findChildOfType(MarkdownElementTypes.LIST_ITEM)
        ?.findChildOfType(MarkdownTokenTypes.LIST_NUMBER)
        ?.getTextInNode(content)?.toString()?.trim()?.trimEnd('.', ')')?.toIntOrNull() ?: 1
    MarkdownListItems(content, node, style, LocalOrderedListHandler.current, startNumber)
}

/** An unordered list. */
@Composable
fun MarkdownBulletList(content: String, node: ASTNode, style: TextStyle) {
    MarkdownListItems(content, node, style, LocalBulletListHandler.current, 1)
}

/** The items of [node], each with its marker beside its blocks. */
@Composable
private fun MarkdownListItems(content: String, node: ASTNode, style: TextStyle, bullets: BulletHandler, startNumber: Int) {
    val padding = LocalMarkdownPadding.current
    val components = LocalMarkdownComponents.current
    Column(Modifier.padding(start = padding.listIndent)) {
        node.children.filter { it.type == MarkdownElementTypes.LIST_ITEM }.forEachIndexed { index, item ->
            Row(Modifier.padding(top = padding.listItemTop, bottom = padding.listItemBottom)) {
                MarkdownText(bullets.createBullet(node.type as MarkdownElementType, index, startNumber), style = style)
                Column {
                    item.children.forEach { child ->
                        if (child.type != MarkdownTokenTypes.LIST_BULLET && child.type != MarkdownTokenTypes.LIST_NUMBER) {
                            MarkdownElement(child, components, content)
                        }
                    }
                }
            }
        }
    }
}

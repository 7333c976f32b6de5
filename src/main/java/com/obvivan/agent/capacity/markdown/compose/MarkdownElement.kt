package com.obvivan.agent.capacity.markdown.compose

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import com.obvivan.agent.capacity.markdown.compose.components.MarkdownComponentModel
import com.obvivan.agent.capacity.markdown.compose.components.MarkdownComponents
import org.intellij.markdown.MarkdownElementTypes
import org.intellij.markdown.MarkdownTokenTypes
import org.intellij.markdown.ast.ASTNode
import org.intellij.markdown.flavours.gfm.GFMElementTypes
import org.intellij.markdown.flavours.gfm.GFMTokenTypes

/**
 * Renders one block [node] with the component for its type. Nodes without a component (link
 * definitions, white space, ...) render nothing. With [applyListModifier] a list gets the list
 * padding above and below.
 */
@Composable
fun ColumnScope.MarkdownElement(
    node: ASTNode,
    components: MarkdownComponents,
    content: String,
    applyListModifier: Boolean = false,
) {
    val model = MarkdownComponentModel(content, node, LocalMarkdownTypography.current)
    when (node.type) {
        MarkdownTokenTypes.TEXT -> components.text(this, model)
        MarkdownTokenTypes.EOL -> components.eol(this, model)
        MarkdownElementTypes.CODE_FENCE, GFMElementTypes.BLOCK_MATH -> components.code(this, model)
        MarkdownElementTypes.CODE_BLOCK -> components.codeBlock(this, model)
        MarkdownElementTypes.ATX_1, MarkdownElementTypes.SETEXT_1 -> components.heading1(this, model)
        MarkdownElementTypes.ATX_2, MarkdownElementTypes.SETEXT_2 -> components.heading2(this, model)
        MarkdownElementTypes.ATX_3 -> components.heading3(this, model)
        MarkdownElementTypes.ATX_4 -> components.heading4(this, model)
        MarkdownElementTypes.ATX_5 -> components.heading5(this, model)
        MarkdownElementTypes.ATX_6 -> components.heading6(this, model)
        MarkdownElementTypes.BLOCK_QUOTE -> components.blockQuote(this, model)
        MarkdownElementTypes.PARAGRAPH -> components.paragraph(this, model)
        MarkdownElementTypes.ORDERED_LIST, MarkdownElementTypes.UNORDERED_LIST -> {
            val list = if (node.type == MarkdownElementTypes.ORDERED_LIST) components.orderedList else components.unorderedList
            if (applyListModifier) {
                Column(Modifier.padding(vertical = LocalMarkdownPadding.current.list)) {
                    list(this, model)
                }
            } else {
                list(this, model)
            }
        }
        MarkdownElementTypes.IMAGE -> components.image(this, model)
        MarkdownTokenTypes.HORIZONTAL_RULE -> components.horizontalRule(this, model)
        GFMElementTypes.TABLE -> components.table(this, model)
        GFMTokenTypes.CHECK_BOX -> components.checkbox(this, model)
    }
}

package com.obvivan.agent.capacity.markdown.compose.components

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Immutable
import androidx.compose.ui.Modifier
import com.obvivan.agent.capacity.markdown.compose.elements.MarkdownBlockQuote
import com.obvivan.agent.capacity.markdown.compose.elements.MarkdownBulletList
import com.obvivan.agent.capacity.markdown.compose.elements.MarkdownCodeBlock
import com.obvivan.agent.capacity.markdown.compose.elements.MarkdownCodeFence
import com.obvivan.agent.capacity.markdown.compose.elements.MarkdownDivider
import com.obvivan.agent.capacity.markdown.compose.elements.MarkdownHeader
import com.obvivan.agent.capacity.markdown.compose.elements.MarkdownImage
import com.obvivan.agent.capacity.markdown.compose.elements.MarkdownOrderedList
import com.obvivan.agent.capacity.markdown.compose.elements.MarkdownParagraph
import com.obvivan.agent.capacity.markdown.compose.elements.MarkdownTable
import com.obvivan.agent.capacity.markdown.compose.elements.MarkdownText
import com.obvivan.agent.capacity.markdown.model.MarkdownTypography
import org.intellij.markdown.ast.ASTNode
import org.intellij.markdown.ast.getTextInNode

/** What a component gets: the message source, the node to render and the current typography. */
@Immutable
class MarkdownComponentModel(
    val content: String,
    val node: ASTNode,
    val style: MarkdownTypography,
)

/** Renders one kind of block. */
typealias MarkdownComponent = @Composable ColumnScope.(MarkdownComponentModel) -> Unit

/** The component used for each kind of block. */
interface MarkdownComponents {
    val text: MarkdownComponent
    val eol: MarkdownComponent
    val code: MarkdownComponent
    val codeBlock: MarkdownComponent
    val heading1: MarkdownComponent
    val heading2: MarkdownComponent
    val heading3: MarkdownComponent
    val heading4: MarkdownComponent
    val heading5: MarkdownComponent
    val heading6: MarkdownComponent
    val blockQuote: MarkdownComponent
    val paragraph: MarkdownComponent
    val orderedList: MarkdownComponent
    val unorderedList: MarkdownComponent
    val image: MarkdownComponent
    val horizontalRule: MarkdownComponent
    val table: MarkdownComponent
    val checkbox: MarkdownComponent
}

@Immutable
private class DefaultMarkdownComponents(
    override val text: MarkdownComponent,
    override val eol: MarkdownComponent,
    override val code: MarkdownComponent,
    override val codeBlock: MarkdownComponent,
    override val heading1: MarkdownComponent,
    override val heading2: MarkdownComponent,
    override val heading3: MarkdownComponent,
    override val heading4: MarkdownComponent,
    override val heading5: MarkdownComponent,
    override val heading6: MarkdownComponent,
    override val blockQuote: MarkdownComponent,
    override val paragraph: MarkdownComponent,
    override val orderedList: MarkdownComponent,
    override val unorderedList: MarkdownComponent,
    override val image: MarkdownComponent,
    override val horizontalRule: MarkdownComponent,
    override val table: MarkdownComponent,
    override val checkbox: MarkdownComponent,
) : MarkdownComponents

/** The default paragraph, with [modifier] applied to its text. */
@Composable
fun DefaultParagraph(model: MarkdownComponentModel, modifier: Modifier = Modifier) {
    MarkdownParagraph(model.content, model.node, model.style.paragraph, modifier)
}

/** Builds the components; any kind not given uses its default. */
fun markdownComponents(
    text: MarkdownComponent = { MarkdownText(it.node.getTextInNode(it.content).toString(), style = it.style.text) },
    eol: MarkdownComponent = {},
    code: MarkdownComponent = { MarkdownCodeFence(it.content, it.node, it.style.code) },
    codeBlock: MarkdownComponent = { MarkdownCodeBlock(it.content, it.node, it.style.code) },
    heading1: MarkdownComponent = { MarkdownHeader(it.content, it.node, it.style.h1) },
    heading2: MarkdownComponent = { MarkdownHeader(it.content, it.node, it.style.h2) },
    heading3: MarkdownComponent = { MarkdownHeader(it.content, it.node, it.style.h3) },
    heading4: MarkdownComponent = { MarkdownHeader(it.content, it.node, it.style.h4) },
    heading5: MarkdownComponent = { MarkdownHeader(it.content, it.node, it.style.h5) },
    heading6: MarkdownComponent = { MarkdownHeader(it.content, it.node, it.style.h6) },
    blockQuote: MarkdownComponent = { MarkdownBlockQuote(it.content, it.node, it.style.quote) },
    paragraph: MarkdownComponent = { DefaultParagraph(it) },
    orderedList: MarkdownComponent = { MarkdownOrderedList(it.content, it.node, it.style.ordered) },
    unorderedList: MarkdownComponent = { MarkdownBulletList(it.content, it.node, it.style.bullet) },
    image: MarkdownComponent = { MarkdownImage(it.content, it.node) },
    horizontalRule: MarkdownComponent = { MarkdownDivider() },
    table: MarkdownComponent = { MarkdownTable(it.content, it.node, it.style.table) },
    checkbox: MarkdownComponent = { MarkdownText(it.node.getTextInNode(it.content).toString(), style = it.style.text) },
): MarkdownComponents = DefaultMarkdownComponents(
    text, eol, code, codeBlock, heading1, heading2, heading3, heading4, heading5, heading6,
    blockQuote, paragraph, orderedList, unorderedList, image, horizontalRule, table, checkbox,
)


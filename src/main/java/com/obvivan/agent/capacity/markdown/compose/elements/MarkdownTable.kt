package com.obvivan.agent.capacity.markdown.compose.elements

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import com.obvivan.agent.capacity.markdown.compose.LocalMarkdownColors
import com.obvivan.agent.capacity.markdown.compose.LocalMarkdownDimens
import com.obvivan.agent.capacity.markdown.compose.LocalMarkdownPadding
import org.intellij.markdown.ast.ASTNode
import org.intellij.markdown.flavours.gfm.GFMElementTypes
import org.intellij.markdown.flavours.gfm.GFMTokenTypes

/** A table: header row, then the rows with every other one striped; scrolls sideways. */
@Composable
fun MarkdownTable(content: String, node: ASTNode, style: TextStyle) {
    val colors = LocalMarkdownColors.current
    val dimens = LocalMarkdownDimens.current
    val shape = RoundedCornerShape(dimens.tableCornerSize)
    Column(
        Modifier
            .padding(vertical = LocalMarkdownPadding.current.block)
            .clip(shape)
            .border(dimens.dividerThickness, colors.tableBorder, shape)
            .horizontalScroll(rememberScrollState())
    ) {
        var rowIndex = 0
        node.children.forEach { row ->
            when (row.type) {
                GFMElementTypes.HEADER -> MarkdownTableRow(
                    content, row, style.copy(fontWeight = FontWeight.Bold), colors.tableHeaderBackground,
                )
                GFMElementTypes.ROW -> {
                    MarkdownTableRow(content, row, style, if (rowIndex % 2 == 1) colors.tableStripe else Color.Unspecified)
                    rowIndex++
                }
            }
        }
    }
}

/** One row of cells of the same width. */
@Composable
private fun MarkdownTableRow(content: String, row: ASTNode, style: TextStyle, background: Color) {
    val dimens = LocalMarkdownDimens.current
    val border = LocalMarkdownColors.current.tableBorder
    val context = rememberInlineContext()
    Row(Modifier.height(IntrinsicSize.Min).background(background)) {
        row.children.filter { it.type == GFMTokenTypes.CELL }.forEach { cell ->
            val text = remember(content, cell, context) {
                buildMarkdownAnnotatedString(content, cell.children, context)
            }
            MarkdownText(
                text,
                Modifier
                    .width(dimens.tableCellWidth)
                    .fillMaxHeight()
                    .border(dimens.dividerThickness / 2, border)
                    .padding(dimens.tableCellPadding),
                style,
            )
        }
    }
}

/*
 * Draws filled rounded-rectangle backgrounds behind ranges of laid-out text. Each range's item
 * string is parsed back into an ARGB color, and ranges stored as "null" are skipped. For each
 * remaining range, the boxes from ExtendedSpanPainter.getRects are widened by the painter's
 * padding and shifted by its offsets. Each box is then written into the painter's single shared
 * path and filled, so the path must be rewound before every box.
 */
package com.obvivan.agent.capacity.markdown.compose.extendedspans

import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.RoundRect
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Fill
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextLayoutResult

internal class RoundedCornerSpanDrawInstructions(
    private val painter: RoundedCornerSpanPainter,
    val ranges: List<AnnotatedString.Range<String>>,
    val textLayoutResult: TextLayoutResult
) : SpanDrawInstructions {
    override fun DrawScope.draw() {
        val cornerRadius = CornerRadius(painter.cornerRadius.toPx())
        for (range in ranges) {
            // Span colors are stored as ARGB integers, or "null" when unset
            val color = (if (range.item == "null") null else Color(range.item.toInt())) ?: continue
            val start = range.start
            val end = range.end
            val bboxes = ExtendedSpanPainter.getRects(textLayoutResult, start, end, true)
            for (i in bboxes.indices) {
                val rect = bboxes[i]
                val path = painter.path
                // The path object belongs to the painter and is reused, so without rewinding,
                // every earlier box would be refilled again in the current color.
                path.rewind()
                // With 2px horizontal padding, a box from x=10 to x=50 becomes 8 to 52. Vertical
                // padding grows both edges, while topOffset moves the top down and bottomOffset
                // moves the bottom up.
                val roundedRect = rect.copy(
                    left = rect.left - painter.textPadding.horizontal.toPx(),
                    top = rect.top - painter.textPadding.vertical.toPx() + painter.topOffset.toPx(),
                    right = rect.right + painter.textPadding.horizontal.toPx(),
                    bottom = rect.bottom + painter.textPadding.vertical.toPx() - painter.bottomOffset.toPx()
                )
                // Only the first box gets rounded left corners and only the last gets rounded
                // right corners, so a range split over several boxes reads as one shape. A single
                // box is both first and last, so all four of its corners are rounded.
                path.addRoundRect(
                    RoundRect(
                        rect = roundedRect,
                        topLeft = if (i == 0) cornerRadius else CornerRadius.Zero,
                        topRight = if (i == bboxes.lastIndex) cornerRadius else CornerRadius.Zero,
                        bottomRight = if (i == bboxes.lastIndex) cornerRadius else CornerRadius.Zero,
                        bottomLeft = if (i == 0) cornerRadius else CornerRadius.Zero
                    )
                )
                drawPath(
                    path = painter.path,
                    color = color,
                    style = Fill
                )
            }
        }
    }
}

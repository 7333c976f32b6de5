/*
 * Draws a dashed underline beneath ranges of laid-out text. One rounded stroke is built per draw
 * call and reused for every range. For each range, the boxes from ExtendedSpanPainter.getRects are
 * turned into rows of short dashes just below each box, using the painter's shared path. The path
 * is rewound before each box so that each box is stroked on its own.
 */
package com.obvivan.agent.capacity.markdown.compose.extendedspans

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.PathEffect
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.StrokeJoin
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.unit.dp
import com.obvivan.agent.compose.ui.theme.UnderlineColor

internal class SquigglyUnderlineDrawInstructions(
    private val painter: SquigglyUnderlineSpanPainter,
    val ranges: List<AnnotatedString.Range<String>>,
    val textLayoutResult: TextLayoutResult,
    val color: Color?
) : SpanDrawInstructions {
    override fun DrawScope.draw() {
        val strokeWidth = painter.thickness.toPx()
        val pathEffect = PathEffect.cornerPathEffect(radius = painter.cornerRadius.toPx())
        // Round caps and joins, plus the corner path effect, soften the ends of each dash.
        val stroke = Stroke(
            width = strokeWidth,
            cap = StrokeCap.Round,
            join = StrokeJoin.Round,
            pathEffect = pathEffect
        )
        for (range in ranges) {
            val start = range.start
            val end = range.end
            val bboxes = ExtendedSpanPainter.getRects(textLayoutResult, start, end, false)

            val color = (if (range.item == "null") null else Color(range.item.toInt()))
                ?: textLayoutResult.layoutInput.style.color.takeIf { it != Color.Unspecified }
                ?: this@SquigglyUnderlineDrawInstructions.color
                ?: Color.Unspecified
            for (i in bboxes.indices) {
                val rect = bboxes[i]
                val path = painter.path.apply { rewind() }

                val dashLength = 3.dp.toPx()
                val spaceLength = 6.dp.toPx()
                // Insetting both ends by half the stroke width keeps the round caps inside the
                // text box.
                val left = rect.left + strokeWidth / 2
                // The dash row sits below the box's bottom edge, lowered further by
                // verticalOffset.
                val top = rect.bottom + painter.verticalOffset.toPx()
                val right = rect.right - strokeWidth / 2

                // Dashes repeat every 9dp, made of 3dp of line and 6dp of gap. At density 1, with
                // left=0 and right=20, the dashes are 0–3, 9–12 and 18–20, and the last one is
                // clipped to right. If right is not greater than left, no dash is added.
                var x = left
                while (x < right) {
                    val dashRight = x + dashLength
                    path.moveTo(x, top)
                    path.lineTo(if (dashRight > right) right else dashRight, top)
                    x += dashLength + spaceLength
                }

                // The underline is always drawn in the theme color, not the resolved span color
                drawPath(path = painter.path, color = UnderlineColor, style = stroke)
            }
        }
    }
}

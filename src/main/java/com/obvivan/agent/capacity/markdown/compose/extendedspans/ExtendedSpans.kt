package com.obvivan.agent.capacity.markdown.compose.extendedspans

import androidx.compose.runtime.Stable
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.buildAnnotatedString

/** What one painter draws behind a laid-out text. */
interface SpanDrawInstructions {
    fun DrawScope.draw()
}

/**
 * Draws a decoration behind text ranges that plain span styles cannot draw. [decorate] marks the
 * ranges in the text with string annotations, [drawInstructionsFor] draws them once the text is
 * laid out.
 */
abstract class ExtendedSpanPainter {

    /**
     * Looks at one span of the original text. When the painter takes it over, it adds its
     * annotation over the span's range to [builder] and a style that switches off what the span
     * would otherwise draw itself.
     */
    abstract fun decorate(span: AnnotatedString.Range<SpanStyle>, builder: AnnotatedString.Builder)

    /** Builds the drawing for the annotated ranges of [layoutResult]. */
    abstract fun drawInstructionsFor(layoutResult: TextLayoutResult): SpanDrawInstructions

    companion object {
        /**
         * The boxes covering the characters from [start] to [end], one per line. With [fullHeight]
         * a box goes from the line's top to its bottom, otherwise from its top to its baseline.
         */
        fun getRects(textLayoutResult: TextLayoutResult, start: Int, end: Int, fullHeight: Boolean): List<Rect> {
            if (start >= end) return emptyList()
            val firstLine = textLayoutResult.getLineForOffset(start)
            val lastLine = textLayoutResult.getLineForOffset(end - 1)
            val rects = ArrayList<Rect>(lastLine - firstLine + 1)
            for (line in firstLine..lastLine) {
                val lineStart = maxOf(start, textLayoutResult.getLineStart(line))
                val lineEnd = minOf(end, textLayoutResult.getLineEnd(line, visibleEnd = true))
                if (lineStart >= lineEnd) continue
                val x1 = textLayoutResult.getHorizontalPosition(lineStart, usePrimaryDirection = true)
                val x2 = if (lineEnd == textLayoutResult.getLineEnd(line, visibleEnd = true)) {
                    textLayoutResult.getLineRight(line).takeIf { x1 <= it } ?: textLayoutResult.getLineLeft(line)
                } else {
                    textLayoutResult.getHorizontalPosition(lineEnd, usePrimaryDirection = true)
                }
                rects += Rect(
                    left = minOf(x1, x2),
                    top = textLayoutResult.getLineTop(line),
                    right = maxOf(x1, x2),
                    bottom = if (fullHeight) textLayoutResult.getLineBottom(line) else textLayoutResult.getLineBaseline(line),
                )
            }
            return rects
        }
    }
}

/**
 * The painters for one text. Call [extend] on the text before it is shown, [onTextLayout] with its
 * layout, and [draw] from a draw-behind modifier of the text.
 */
@Stable
class ExtendedSpans(vararg painters: ExtendedSpanPainter) {
    private val painters = painters.toList()
    private var drawInstructions: List<SpanDrawInstructions> = emptyList()

    /** Returns [text] with every span that a painter takes over marked for it. */
    fun extend(text: AnnotatedString): AnnotatedString = buildAnnotatedString {
        append(text)
        for (span in text.spanStyles) {
            for (painter in painters) {
                painter.decorate(span, this)
            }
        }
    }

    /** Prepares the drawing for the new layout. */
    fun onTextLayout(layoutResult: TextLayoutResult) {
        drawInstructions = painters.map { it.drawInstructionsFor(layoutResult) }
    }

    /** Draws every painter's decoration for the last layout. */
    fun draw(scope: DrawScope) {
        for (instructions in drawInstructions) {
            with(instructions) { scope.draw() }
        }
    }
}

package com.obvivan.agent.capacity.markdown.compose.extendedspans

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.obvivan.agent.capacity.markdown.compose.extendedspans.internal.toColorString

/** Space added around the text inside a rounded background. */
class TextPaddingValues(val horizontal: Dp = 0.dp, val vertical: Dp = 0.dp)

/**
 * Draws span backgrounds as rounded boxes instead of the plain rectangles of [SpanStyle.background].
 */
class RoundedCornerSpanPainter(
    val cornerRadius: Dp = 6.dp,
    val textPadding: TextPaddingValues = TextPaddingValues(horizontal = 2.dp),
    val topOffset: Dp = 0.dp,
    val bottomOffset: Dp = 0.dp,
) : ExtendedSpanPainter() {
    /** Reused by the draw instructions for every box. */
    internal val path = Path()

    override fun decorate(span: AnnotatedString.Range<SpanStyle>, builder: AnnotatedString.Builder) {
        val background = span.item.background
        if (background == Color.Unspecified) return
        builder.addStringAnnotation(TAG, background.toColorString(), span.start, span.end)
        // The box is drawn by the painter, so the span's own background is hidden.
        builder.addStyle(SpanStyle(background = Color.Transparent), span.start, span.end)
    }

    override fun drawInstructionsFor(layoutResult: TextLayoutResult): SpanDrawInstructions {
        val text = layoutResult.layoutInput.text
        return RoundedCornerSpanDrawInstructions(this, text.getStringAnnotations(TAG, 0, text.length), layoutResult)
    }

    private companion object {
        const val TAG = "rounded_corner_span"
    }
}

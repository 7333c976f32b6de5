package com.obvivan.agent.capacity.markdown.compose.extendedspans

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.RepeatMode
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLayoutResult
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.obvivan.agent.capacity.markdown.compose.extendedspans.internal.toColorString

/** Running progress, from 0 to 1 and again, that the underline painter animates with. */
class SquigglyUnderlineAnimator internal constructor(private val animationProgress: State<Float>) {
    val progress: Float get() = animationProgress.value
}

/** Remembers an animator that runs one cycle per [durationMillis] for as long as it is composed. */
@Composable
fun rememberSquigglyUnderlineAnimator(durationMillis: Int = 1000): SquigglyUnderlineAnimator {
    val progress = rememberInfiniteTransition(label = "SquigglyUnderline").animateFloat(
        initialValue = 0f,
        targetValue = 1f,
        animationSpec = infiniteRepeatable(tween(durationMillis, easing = LinearEasing), RepeatMode.Restart),
        label = "SquigglyUnderlineProgress",
    )
    return remember { SquigglyUnderlineAnimator(progress) }
}

/** Draws underlined spans with a dashed underline instead of the plain line of [TextDecoration.Underline]. */
class SquigglyUnderlineSpanPainter(
    val animator: SquigglyUnderlineAnimator,
    val thickness: Dp = 1.dp,
    val cornerRadius: Dp = 1.dp,
    val verticalOffset: Dp = 2.dp,
) : ExtendedSpanPainter() {
    /** Reused by the draw instructions for every box. */
    internal val path = Path()

    override fun decorate(span: AnnotatedString.Range<SpanStyle>, builder: AnnotatedString.Builder) {
        val decoration = span.item.textDecoration ?: return
        if (!decoration.contains(TextDecoration.Underline)) return
        builder.addStringAnnotation(TAG, span.item.color.toColorString(), span.start, span.end)
        // The underline is drawn by the painter, so the span's own decoration is removed.
        builder.addStyle(SpanStyle(textDecoration = TextDecoration.None), span.start, span.end)
    }

    override fun drawInstructionsFor(layoutResult: TextLayoutResult): SpanDrawInstructions {
        val text = layoutResult.layoutInput.text
        return SquigglyUnderlineDrawInstructions(this, text.getStringAnnotations(TAG, 0, text.length), layoutResult, Color.Unspecified)
    }

    private companion object {
        const val TAG = "squiggly_underline_span"
    }
}

package com.obvivan.agent.view

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import com.obvivan.agent.util.ScreenUtil
import kotlin.math.max
import kotlin.math.min

/**
 * White variant of WaveView: the same bouncing bars, drawn in solid white for dark backgrounds.
 * Frames come from AnimatorUpdateListener with action 2.
 */
class WhiteWaveView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val paint = Paint().apply {
        strokeWidth = ScreenUtil.dpToPx(4f).toFloat()
        strokeCap = Paint.Cap.ROUND
        color = Color.WHITE
    }
    var speedFactor = 1.0
    var frequencyFactor = 2.0

    internal var amplitude = ScreenUtil.dpToPx(10f).toFloat()
    internal val minAmplitude = ScreenUtil.dpToPx(2f).toFloat()

    // 波浪线的原始高度
    internal val barHeights = IntArray(20) { ScreenUtil.dpToPx(2f) }

    /**
     * Runs from construction and repeats every 1000 ms forever, rewriting barHeights each frame.
     */
    val animator: ValueAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
        duration = 1000
        repeatCount = ValueAnimator.INFINITE
        addUpdateListener(AnimatorUpdateListener(this@WhiteWaveView, 2))
        start()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val barWidth = width / barHeights.size
        // 考虑strokeWidth的一半，防止绘制超出边界
        val halfStroke = paint.strokeWidth / 2
        for (i in barHeights.indices) {
            val x = (i * barWidth + barWidth / 2).toFloat()
            val y = height / 2
            val halfHeight = barHeights[i] / 2
            val startY = max((y - halfHeight).toFloat(), halfStroke)
            val endY = min((y + halfHeight).toFloat(), height - halfStroke)
            canvas.drawLine(x, startY, x, endY, paint)
        }
    }
}

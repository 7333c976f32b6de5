/*
 * Draws a vertically centered row of rounded bars whose heights AnimatorUpdateListener action 1
 * rewrites on every animator frame. setVolume raises the amplitude ceiling, frequencyFactor and
 * speedFactor shape the wave, and setShader swaps the bar fill. The animator starts while the view
 * is being constructed.
 */
package com.obvivan.agent.view

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Shader
import android.util.AttributeSet
import android.view.View
import androidx.core.content.ContextCompat
import com.obvivan.agent.R
import com.obvivan.agent.compose.settings.SettingsSwitchFunction0
import com.obvivan.agent.util.ScreenUtil
import kotlin.math.max
import kotlin.math.min

class WaveView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet?,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    companion object {
        /**
         * The stroke is 4dp wide with round caps, and reading defaultShader here forces the lazy
         * gradient to be built on first paint use.
         */
        private fun createPaint(view: WaveView) = Paint().apply {
            strokeWidth = ScreenUtil.dpToPx(4f).toFloat()
            strokeCap = Paint.Cap.ROUND
            shader = view.defaultShader
        }
    }

    // 默认渐变着色器，首次使用时创建
    private val defaultShaderLazy: Lazy<Any?> = lazy(LazyThreadSafetyMode.NONE, SettingsSwitchFunction0(5, context, this))
    /**
     * The cast assumes that the lazy value is a LinearGradient.
     */
    private val defaultShader: LinearGradient
        get() = defaultShaderLazy.value as LinearGradient
    private val paint by lazy(LazyThreadSafetyMode.NONE) { createPaint(this) }
    /**
     * setVolume clamps its input to the range 0..maxVolume.
     */
    private val maxVolume = 100
    var speedFactor = 1.0
    /**
     * Changing this redraws at once, but the bar heights only change at the next animator update.
     */
    var frequencyFactor = 2.0
        set(value) {
            field = value
            invalidate()
        }

    /**
     * This is the ceiling for animated bar heights: it starts at 10dp, and setVolume moves it
     * between 10dp and 16dp.
     */
    internal var amplitude = ScreenUtil.dpToPx(10f).toFloat()
    internal val minAmplitude = ScreenUtil.dpToPx(2f).toFloat()

    // 波浪线的原始高度
    internal val barHeights = intArrayOf(
        ScreenUtil.dpToPx(2f),
        ScreenUtil.dpToPx(2f),
        ScreenUtil.dpToPx(3f),
        ScreenUtil.dpToPx(4f),
        ScreenUtil.dpToPx(16f),
        ScreenUtil.dpToPx(10f),
        ScreenUtil.dpToPx(7f),
        ScreenUtil.dpToPx(5f),
        ScreenUtil.dpToPx(3f),
        ScreenUtil.dpToPx(6f),
        ScreenUtil.dpToPx(10f),
        ScreenUtil.dpToPx(6f),
        ScreenUtil.dpToPx(3f),
        ScreenUtil.dpToPx(5f),
        ScreenUtil.dpToPx(10f),
        ScreenUtil.dpToPx(16f),
        ScreenUtil.dpToPx(10f),
        ScreenUtil.dpToPx(5f),
        ScreenUtil.dpToPx(3f),
        ScreenUtil.dpToPx(2f)
    )

    /**
     * The animator runs in one-second cycles forever and nothing in this class stops it. Since the
     * phase is read from the clock, the cycle length barely affects the motion.
     */
    val animator: ValueAnimator = ValueAnimator.ofFloat(0f, 1f).apply {
        duration = 1000
        repeatCount = ValueAnimator.INFINITE
        addUpdateListener(AnimatorUpdateListener(this@WaveView, 1))
        start()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val w = width
        val h = height
        val barCount = barHeights.size
        // This uses integer division; with a width of 205 and 20 bars each slot is 10px, bar
        // centers fall at 5, 15 and so on, and 5px stay empty on the right.
        val barWidth = w / barCount

        // 考虑strokeWidth的一半，防止绘制超出边界
        val strokeWidth = paint.strokeWidth / 2

        for (i in barHeights.indices) {
            val x = i * barWidth + barWidth / 2
            val y = h / 2
            val halfHeight = barHeights[i] / 2
            // Clamping keeps the round caps inside the view. For example, with h=40 and an 8px
            // stroke, a 40px bar gives startY 4 and endY 36.
            val startY = max((y - halfHeight).toFloat(), strokeWidth).toInt()
            val endY = min((y + halfHeight).toFloat(), (h - strokeWidth)).toInt()
            canvas.drawLine(x.toFloat(), startY.toFloat(), x.toFloat(), endY.toFloat(), paint)
        }
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)

    }

    fun setShader(shader: Shader?) {
        paint.shader = shader
        if (shader == null) {
            // A null shader falls back to solid purple_text, while a non-null shader leaves the
            // current color unchanged.
            paint.color = ContextCompat.getColor(context, R.color.purple_text)
        }
    }

    fun setVolume(value: Int) {
        val volume = when {
            value < 0 -> 0
            value > maxVolume -> maxVolume
            else -> value
        }
        // 重新计算amplitude，考虑最大volume时为16dp
        amplitude = ScreenUtil.dpToPx(10f + 6 * volume / maxVolume.toFloat()).toFloat()
        invalidate()
    }

}

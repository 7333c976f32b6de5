/*
 * Text view that paints a rounded gradient button and, in the downloading state, a progress fill
 * over a track, with text that changes colour where the fill passes. setProgress sets a target
 * percentage and runs a short animator that writes progressValue. onDraw turns progressValue into
 * a fraction of maxProgress. onMeasure must run first, because it builds the gradient and bounds
 * from the measured size. States other than 0 and 1 draw only the inherited text.
 */
package com.obvivan.agent.view

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.RectF
import android.graphics.Shader
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat
import com.obvivan.agent.R

/**
 * @describe: 下载进度模拟按钮
 */
class DownloadProgressButton @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {

    /**
     * 起始色值
     */
    private val startColor: Int

    /**
     * 结束色值
     */
    private val endColor: Int

    /**
     * 进度背景色值
     */
    private val trackColor: Int

    /**
     * 圆角
     */
    private val cornerRadius: Float

    /**
     * 进度色值
     */
    private val progressTextColor: Int

    /**
     * 文字色值
     */
    private val textColor: Int

    /**
     * 状态
     */
    var state: Int = DEFAULT_STATE
        set(value) {
            // Redraws only on a real change, so setting the same state again does nothing.
            if (field != value) {
                field = value
                invalidate()
            }
        }

    /**
     * 最大进度
     */
    private val maxProgress: Int

    /**
     * 进度值
     */
    internal var progressValue: Float

    /**
     * 进度比例
     */
    private var progressFraction = 0f

    /**
     * 背景色画笔
     */
    private val backgroundPaint: Paint?

    /**
     * 文字色画笔
     */
    private val textPaint: Paint?

    /**
     * 进度范围
     */
    private val bounds = RectF()

    /**
     * 剪裁模式
     */
    private val clipMode: PorterDuffXfermode?

    /**
     * 背景色
     */
    private var backgroundGradient: LinearGradient? = null

    /**
     * Target progress for the running animation, in 0..maxProgress; the update listener scales it
     * by the animator fraction.
     */
    internal var animatedProgress = 0f

    /**
     * Single animator from 0 to 1 over 100 ms; every restart ramps up from 0 to the new target,
     * not from the previous value.
     */
    private val animator: ValueAnimator? =
        ValueAnimator.ofFloat(0f, 1f).setDuration(100L)
    /**
     * Label drawn by onDraw in place of the TextView text.
     */
    private var currentText: CharSequence? = null

    companion object {
        const val DEFAULT_STATE: Int = 0
        private const val DOWNLOADING_STATE: Int = 1
    }

    init {
        // Attributes are read by index 0 to 5 of the styleable: index 2 is the start colour, 0 the
        // end colour, 1 the track, 3 the corner radius, 4 the progress text colour and 5 the text
        // colour.
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.DownloadProgressButton)
        try {

            startColor = typedArray.getColor(
                2,
                ContextCompat.getColor(getContext(), R.color.theme)
            )

            endColor =
                typedArray.getColor(
                    0,
                    ContextCompat.getColor(getContext(), R.color.theme)
                )

            trackColor =
                typedArray.getColor(
                    1,
                    ContextCompat.getColor(getContext(), R.color.white_f1f1f1)
                )

            cornerRadius = typedArray.getDimension(
                3,
                getContext().resources.getDimension(R.dimen.default_corner)
            )

            progressTextColor =
                typedArray.getColor(4, Color.BLACK)

            textColor = typedArray.getColor(5, Color.WHITE)

            state = DEFAULT_STATE
            maxProgress = 100
            progressValue = 0f
        } finally {
            typedArray.recycle()
        }

        backgroundPaint = Paint()
        backgroundPaint.apply {
            isAntiAlias = true;
            style = Paint.Style.FILL
        }




        textPaint = Paint()
        textPaint.apply {
            isAntiAlias = true;
            textSize = getContext().resources.getDimension(R.dimen.app_size_10)
        }
        // 通过PorterDuffXfermode.SRC_ATOP模式，只有实际输入像素和对应新输入像素都非透明时才将新输入像素绘制在目标位置上。否则完全透明
        setLayerType(LAYER_TYPE_SOFTWARE, textPaint)
        // SRC_ATOP paints the fill only where the layer already has pixels, such as the rounded
        // track, so the fill keeps its corners.
        clipMode = PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP)




        animator?.addUpdateListener {
            // Each frame sets progressValue to fraction times target, e.g. target 40 at fraction
            // 0.5 gives 20, then redraws.
            progressValue = it.animatedValue as Float * animatedProgress
            invalidate()
        }
    }

    /**
     * 更新进度
     */
    fun setProgress(
        progress: Int,
        text: String
    ) {
        // Only 0 to 100 inclusive animates; the label is the text, a space and the percent, e.g.
        // ("Loading", 40) gives "Loading 40%".
        if (progress <= maxProgress && progress >= 0) {
            // 赋值
            currentText = "$text $progress%"
            animatedProgress = progress.toFloat()
            animator?.run {
                if (isRunning) {
                    resume()
                    start()
                } else {
                    start()
                }
            }
        } else {
            // Below 0 only progressValue is reset, with no redraw; above 100 it is clamped to 100
            // and the label has no space, e.g. 120 gives "Loading120%".
            if (progress < 0) {
                progressValue = 0F
            } else if (progress > maxProgress) {
                progressValue = maxProgress.toFloat()
                currentText = "$text$progress%"
                invalidate()
            }
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        backgroundPaint?.run {
            when (state) {
                DEFAULT_STATE -> {
                    // 绕制背景色
                    shader = backgroundGradient
                    // While a shader is set only the colour's alpha counts; startColor alone fills
                    // only while backgroundGradient is still null.
                    color = startColor
                    canvas.drawRoundRect(
                        bounds, cornerRadius, cornerRadius, this
                    )
                }

                // progressFraction is recomputed here and reused by the text branch, e.g.
                // progressValue 25 gives 0.25.
                DOWNLOADING_STATE -> {
                    // 根据progressValue的进度绘制目标区域颜色
                    progressFraction = progressValue / maxProgress
                    shader = null

                    color = trackColor
                    canvas.save()
                    // 绘制圆角矩形背景
                    canvas.drawRoundRect(
                        bounds, cornerRadius, cornerRadius, this
                    )


                    shader = backgroundGradient
                    color = startColor
                    xfermode = clipMode
                    // The fill's right edge is a share of the width, e.g. 0.25 of 400 px ends at
                    // 100.
                    val clipProgress = bounds.right * progressFraction

                    canvas.drawRect(
                        bounds.left, bounds.top, clipProgress, bounds.bottom, this
                    )
                    canvas.restore()

                    xfermode = null
                }
            }
        }

        textPaint?.let { paint ->
            // 计算drawText的y坐标
            val y: Float = (canvas.height - (paint.descent() + paint.ascent())) / 2
            var currentText = currentText
            currentText = currentText ?: ""
            // A null label is stored back as an empty string, so later draws show nothing instead
            // of "null".
            this.currentText = currentText
            val textWidth = paint.measureText(currentText.toString())

            when (state) {
                DEFAULT_STATE -> {
                    // 绕制文字
                    paint.shader = null
                    paint.color = textColor
                    canvas.drawText(
                        this.currentText.toString(), (measuredWidth - textWidth) / 2, y, paint
                    )
                }

                DOWNLOADING_STATE -> {

                    val clipProgress = measuredWidth * progressFraction
                    val textLeftPartWidth = (measuredWidth - textWidth) / 2
                    val textRightPartWidth = (measuredWidth + textWidth) / 2

                    // Where the fill edge falls across the text, as a fraction, e.g. width 400,
                    // text 100 and edge 175 give (-150 + 175) / 100 = 0.25.
                    val position = ((textWidth - measuredWidth) / 2 + clipProgress) / textWidth
                    when {
                        clipProgress <= textLeftPartWidth -> {
                            paint.shader = null
                            paint.color = progressTextColor
                        }

                        // The edge lies inside the text, so a hard-stop gradient colours the left
                        // part textColor and the rest progressTextColor.
                        textLeftPartWidth < clipProgress && clipProgress <= textRightPartWidth -> {
                            // 过渡区域渐变
                            val gradient = LinearGradient(
                                (measuredWidth - textWidth) / 2,
                                0f,
                                (measuredWidth + textWidth) / 2,
                                0f,
                                intArrayOf(textColor, progressTextColor),
                                floatArrayOf(position, position + 0.001f),
                                Shader.TileMode.CLAMP
                            )
                            paint.shader = gradient
                            paint.color = progressTextColor
                        }

                        else -> {
                            // The fill has passed the whole text, so all of it uses textColor.
                            paint.shader = null
                            paint.color = textColor
                        }
                    }
                    // 绕制文字
                    canvas.drawText(
                        currentText.toString(), (measuredWidth - textWidth) / 2, y, paint
                    )
                }
            }
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // Rebuilt on every measure because both depend on the measured size; before the first
        // measure the gradient is null and the bounds are empty.
        backgroundGradient = LinearGradient(
            0f,
            0f,
            getMeasuredWidth().toFloat(),
            0f,
            startColor,
            endColor,
            Shader.TileMode.CLAMP
        )
        bounds.apply {
            left = 0f
            top = 0f
            right = getMeasuredWidth().toFloat()
            bottom = getMeasuredHeight().toFloat()
        }
    }


    /**
     * 设置文本
     */
    fun setCurrentText(text: CharSequence) {
        // Replaces the drawn label without touching progress or state; a later in-range
        // setProgress overwrites it.
        currentText = text
        invalidate()
    }

}

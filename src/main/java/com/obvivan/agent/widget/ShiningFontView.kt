/*
 * Draws text with a five-colour horizontal gradient that slides across it: onSizeChanged builds
 * the gradient and a Matrix once, and each onDraw shifts the gradient's local matrix and schedules
 * another draw 80 ms later, so the sweep keeps itself going.
 */
package com.obvivan.agent.widget

import android.content.Context
import android.graphics.Canvas
import android.graphics.LinearGradient
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.Shader
import android.text.TextPaint
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.content.ContextCompat

class ShiningFontView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AppCompatTextView(context, attrs, defStyleAttr) {
    private var offset = 0
    private var paint: TextPaint? = null
    private var gradient: LinearGradient? = null
    private var matrix: Matrix? = null
    /**
     * Set from the first positive width only and never updated on later resizes, so the gradient
     * keeps its first span.
     */
    private var width = 0
    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // A zero width leaves everything null, so the setup is retried on the next size change.
        if (width == 0) {
            width = w
            if (width > 0) {
                paint = super.getPaint()
                val color1 = ContextCompat.getColor(context, 2131099777)
                val color2 =
                    ContextCompat.getColor(context, 2131099783)
                val color3 =
                    ContextCompat.getColor(context, 2131099831)
                val color4 =
                    ContextCompat.getColor(context, 2131099830)
                val color5 =
                    ContextCompat.getColor(context, 2131099782)
                paint?.color = color1
                paint?.style = Paint.Style.FILL
                // The gradient runs from x 0 to width; CLAMP repeats the end colours beyond that
                // span while the matrix shifts it.
                gradient = LinearGradient(
                    0f, 0f, width.toFloat(), 0f,
                    intArrayOf(
                        color1,
                        color2,
                        color3,
                        color4,
                        color5
                    ), null, Shader.TileMode.CLAMP
                )
                paint?.setShader(gradient)
                matrix = Matrix()
            }
        }
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Matrix is null until a width was set, so until then nothing moves and no redraw is
        // scheduled.
        matrix?.let {
            // With width 500 each step adds 100; offset climbs to 1000, the next step gives 1100,
            // which wraps to -500.
            offset += width / 5
            if (offset > width * 2) offset = -width
            it.setTranslate(offset.toFloat(), 0f)
            gradient?.setLocalMatrix(matrix)
            postInvalidateDelayed(80)
        }
    }
}

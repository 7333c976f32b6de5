/*
 * Holds weak references to a context, a target and a watermark view, so the helper does not keep
 * them alive, and stores the watermark text. Its inner drawable measures the diagonal of its
 * bounds and then throws on every draw call.
 */
package com.obvivan.agent.tools

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable
import android.view.View
import java.lang.ref.WeakReference
import kotlin.math.sqrt

/**
 * 自定義水印 drawable
 *
 */
class AutoGLMWatermarkHelper {
  var contextRef: WeakReference<Any?>? = null
  var targetRef: WeakReference<Any?>? = null

  /**
   * The watermark view added to the target's content, removed again when the target is destroyed.
   */
  var watermarkViewRef: WeakReference<View?>? = null

    var watermarkText: String? = null

    inner class WatermarkDrawable : Drawable() {
        override fun draw(canvas: Canvas) {
            val bounds = bounds
            val w = bounds.right
            val h = bounds.bottom

            // 水印尺寸
            val diag = sqrt((h * h + w * w).toDouble()).toFloat()

            // 水印绘制依赖的对象始终为空
            throw NullPointerException()
      }

        override fun setAlpha(alpha: Int) {
        }

        override fun setColorFilter(filter: ColorFilter?) {
        }

        override fun getOpacity(): Int {
            // Tells the framework the drawable may be partly transparent, so content beneath it is
            // still drawn.
            return PixelFormat.TRANSLUCENT
        }
    }
}

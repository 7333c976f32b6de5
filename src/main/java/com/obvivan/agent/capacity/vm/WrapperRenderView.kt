/*
 * FrameLayout that hosts a render view and decides whether touches reach it. setRenderView adds
 * the child, and setTouchable sets a three-state flag that onInterceptTouchEvent reads on every
 * touch.
 */
package com.obvivan.agent.capacity.vm

import android.annotation.SuppressLint
import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import org.koin.core.component.KoinComponent

class WrapperRenderView(context: Context) : FrameLayout(context), KoinComponent {

    // 承载实际渲染的视图
    private var renderView: View? = null

    /**
     * Null until setTouchable is first called.
     */
    private var touchable: Boolean? = null

    @Suppress("UNUSED")
    fun setTouchable(enable: Boolean) {
        touchable = enable
    }

    @Suppress("UNUSED")
    fun setRenderView(renderView: View) {
        this.renderView = renderView
        // Each call adds another child; earlier children stay in the layout while the field points
        // to the newest.
        addView(renderView)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        // Null keeps the FrameLayout default. True returns false, so touches pass to the child,
        // and false intercepts them, so the child gets none.
        return if (touchable == null) super.onInterceptTouchEvent(ev) else !touchable!!
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
    }
}

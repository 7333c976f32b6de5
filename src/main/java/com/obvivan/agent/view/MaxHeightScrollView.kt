/*
 * Scroll view whose height can be capped by a styled attribute or at runtime. When a positive cap
 * is set, onMeasure swaps in an AT_MOST height spec, so the view grows with its content up to the
 * cap and then scrolls.
 */
package com.obvivan.agent.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ScrollView
import com.obvivan.agent.R

class MaxHeightScrollView @JvmOverloads constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int = 0)
    : ScrollView(context, attrs, defStyleAttr) {
    private var maxHeight: Int = 0
    init {
        val typedArray = context.obtainStyledAttributes(attrs, R.styleable.MaxHeightScrollView)
        // A missing attribute yields 0, which means no cap.
        maxHeight = typedArray.getDimensionPixelSize(0, 0)
        typedArray.recycle()
    }
    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        if(maxHeight > 0){
            // The parent's height spec is replaced here: a 300px cap inside a parent offering
            // exactly 500px still measures at most 300px.
            super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(maxHeight, View.MeasureSpec.AT_MOST))
        }else{
            super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        }
    }
    fun setMaxHeight(maxHeight: Int) {
        this.maxHeight = maxHeight
        this.requestLayout()
    }
}

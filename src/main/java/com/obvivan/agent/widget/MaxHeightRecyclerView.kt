/*
 * Caps a RecyclerView's height: every measure pass swaps the parent's height spec for an AT_MOST
 * spec of maxHeight, so the list wraps its content up to that limit.
 */
package com.obvivan.agent.widget

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView
import com.obvivan.agent.R

class MaxHeightRecyclerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0
) : RecyclerView(context, attrs, defStyle) {

    // Read from the styled attributes without triggering a layout request during construction
    var maxHeight: Int = attrs?.let {
        // Index 0 is the first attribute of the styleable; when it is absent, or attrs is null,
        // the cap is Int.MAX_VALUE.
        val a = context.obtainStyledAttributes(it, R.styleable.MaxHeightRecyclerView)
        val value = a.getDimensionPixelSize(0, Int.MAX_VALUE)
        a.recycle()
        value
    } ?: Int.MAX_VALUE
        set(value) {
            field = value
            requestLayout()
        }

    override fun onMeasure(widthSpec: Int, heightSpec: Int) {
        // The parent's height mode is discarded, so even an exact height from the parent becomes
        // only an upper bound.
        val constrainedHeightSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST)
        super.onMeasure(widthSpec, constrainedHeightSpec)
    }
}

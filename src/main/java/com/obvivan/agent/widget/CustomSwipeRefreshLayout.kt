/*
 * Sizes this swipe-to-refresh container to its first RecyclerView child: onMeasure measures that
 * child before itself, then passes super an exact height equal to the child's measured height.
 */
package com.obvivan.agent.widget

import android.content.Context
import android.util.AttributeSet
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

class CustomSwipeRefreshLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : SwipeRefreshLayout(context, attrs) {

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // 查找内部RecyclerView，并测量其高度
        var recyclerViewHeight = 0
        for (i in 0 until childCount) {
            val child = getChildAt(i)
            if (child is RecyclerView) {
                // The child is measured with this layout's own specs, and only the first
                // RecyclerView counts; with no RecyclerView child the height stays 0 and the
                // layout measures zero tall.
                measureChild(child, widthMeasureSpec, heightMeasureSpec)
                recyclerViewHeight = child.measuredHeight
                break
            }
        }
        // 使用高度规范来强制自身高度等于内部RecyclerView的高度
        super.onMeasure(
            widthMeasureSpec,
            MeasureSpec.makeMeasureSpec(recyclerViewHeight, MeasureSpec.EXACTLY)
        )
    }
}

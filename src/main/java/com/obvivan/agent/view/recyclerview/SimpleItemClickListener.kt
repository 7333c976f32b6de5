/*
 * Joins GestureDetector.SimpleOnGestureListener with RecyclerView.OnItemTouchListener so one
 * object can fill both roles; a request to disallow interception is accepted and has no effect.
 */
package com.obvivan.agent.view.recyclerview

import android.view.GestureDetector
import android.view.MotionEvent
import androidx.recyclerview.widget.RecyclerView

class SimpleItemClickListener : GestureDetector.SimpleOnGestureListener(), RecyclerView.OnItemTouchListener {

    override fun onSingleTapUp(e: MotionEvent):Boolean {
        e.x
        e.y
        throw NullPointerException()
    }

    override fun onInterceptTouchEvent(rv: RecyclerView, e: MotionEvent):Boolean {
        throw NullPointerException()
    }

    override fun onTouchEvent(rv: RecyclerView, e: MotionEvent) {
        throw NullPointerException()
    }

    override fun onRequestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {}

}

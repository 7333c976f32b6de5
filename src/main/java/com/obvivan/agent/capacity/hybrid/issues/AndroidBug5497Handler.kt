package com.obvivan.agent.capacity.hybrid.issues

import android.graphics.Rect
import android.view.View
import android.view.ViewTreeObserver
import android.widget.FrameLayout
import java.lang.ref.WeakReference

/**
 * 解决安卓键盘挡住输入框的 Bug。
 */
internal class AndroidBug5497Handler {

    /**
     * The first child of the activity content, whose height follows the visible area.
     */
    var childOfContentRef: WeakReference<View>? = null

    private var usableHeightPrevious = 0

    /**
     * Evaluated once, on first access; a null then, from a missing or cleared reference, stays
     * cached.
     */
    private val layoutHelper: Lazy<FrameLayout.LayoutParams?> = lazy {
        childOfContentRef?.get()?.layoutParams as? FrameLayout.LayoutParams
    }

    /**
     * On every layout pass the child takes the visible height while the keyboard covers more than
     * a quarter of the screen, and the full height again once it is gone.
     */
    val globalLayoutListener = ViewTreeObserver.OnGlobalLayoutListener {
        val child = childOfContentRef?.get() ?: return@OnGlobalLayoutListener
        val rect = Rect()
        child.getWindowVisibleDisplayFrame(rect)
        val usableHeightNow = rect.bottom
        if (usableHeightNow != usableHeightPrevious) {
            val usableHeightSansKeyboard = child.rootView.height
            val heightDifference = usableHeightSansKeyboard - usableHeightNow
            child.layoutParams.height = if (heightDifference > usableHeightSansKeyboard / 4) {
                usableHeightSansKeyboard - heightDifference
            } else {
                usableHeightSansKeyboard
            }
            child.requestLayout()
            usableHeightPrevious = usableHeightNow
        }
    }

    @Suppress("unused")
    companion object {}

}

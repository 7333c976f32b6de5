package com.obvivan.agent.capacity.hybrid.issues

import android.view.View
import android.widget.FrameLayout
import java.lang.ref.WeakReference

/**
 * 解决安卓键盘挡住输入框的 Bug。
 */
internal class AndroidBug5497Handler {

    private var rootViewRef: WeakReference<View>? = null

    private var usableHeightPrevious = 0

    /**
     * Evaluated once, on first access; a null then, from a missing or cleared reference, stays
     * cached.
     */
    private val layoutHelper: Lazy<FrameLayout.LayoutParams?> = lazy {
        rootViewRef?.get()?.layoutParams as? FrameLayout.LayoutParams
    }

    @Suppress("unused")
    companion object {}

}

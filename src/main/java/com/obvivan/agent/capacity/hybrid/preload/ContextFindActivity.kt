package com.obvivan.agent.capacity.hybrid.preload

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper

/**
 * The Activity behind this context, unwrapping ContextWrapper layers (a preloaded WebView's
 * context wraps the Activity it is shown in); null when there is none, e.g. the application.
 */
fun Context.findActivity(): Activity? {
    var current: Context? = this
    while (current is ContextWrapper) {
        if (current is Activity) return current
        current = current.baseContext
    }
    return null
}

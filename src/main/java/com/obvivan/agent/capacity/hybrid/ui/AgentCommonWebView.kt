/*
 * Concrete WebView whose release also removes child views and destroys the WebView, so it must not
 * be used afterward.
 */
package com.obvivan.agent.capacity.hybrid.ui

import android.content.Context
import android.util.AttributeSet

class AgentCommonWebView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = DEFAULT_STYLE
) : AgentBaseWebView(
    context,
    attrs,
    defStyleAttr,
) {
    override fun releaseResources() {
        super.releaseResources()
        removeAllViews()
        destroy()
    }
}

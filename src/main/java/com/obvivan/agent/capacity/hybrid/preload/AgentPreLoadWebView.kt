/*
 * WebView variant that hands itself to AgentWebPreLoader.recycleWebView on release. Its pause and
 * resume overrides only log and never call the base behaviour.
 */
package com.obvivan.agent.capacity.hybrid.preload

import android.content.Context
import android.util.AttributeSet
import com.obvivan.agent.capacity.hybrid.ui.AgentBaseWebView
import com.obvivan.agent.capacity.vlog.VLOG

/**
 * 预加载用 WebView，释放时回收到复用池。
 */
internal class AgentPreLoadWebView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : AgentBaseWebView(context, attrs, defStyleAttr) {

    override fun releaseResources() {
        VLOG.a(TAG, "releaseResources()", true)
        super.releaseResources()

        // The base cleanup runs first; recycleWebView then either pools this view or, with preload
        // off, destroys and clears the pool.
        AgentWebPreLoader.recycleWebView(this)
    }

    override fun handlePause() {
        VLOG.a(TAG, "handlePause()-->skip for preload reuse", true)
    }

    override fun handleResume() {
        VLOG.a(TAG, "handleResume()-->skip for preload reuse", true)
    }

}

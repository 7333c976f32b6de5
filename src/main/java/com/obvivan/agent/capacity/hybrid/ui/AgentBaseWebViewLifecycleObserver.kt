/*
 * Forwards host lifecycle events to the WebView: resume and pause become handleResume and
 * handlePause, and destroy calls handleDestroy, which releases the view's resources.
 */
package com.obvivan.agent.capacity.hybrid.ui

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner

class AgentBaseWebViewLifecycleObserver(
    private val webView: AgentBaseWebView,
) : DefaultLifecycleObserver {

    override fun onResume(owner: LifecycleOwner) {
        super.onResume(owner)
        webView.handleResume()
    }

    override fun onPause(owner: LifecycleOwner) {
        super.onPause(owner)
        webView.handlePause()
    }

    override fun onDestroy(owner: LifecycleOwner) {
        super.onDestroy(owner)
        webView.handleDestroy()
    }
}

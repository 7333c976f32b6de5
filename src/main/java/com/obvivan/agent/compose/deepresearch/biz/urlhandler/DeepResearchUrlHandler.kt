/*
 * Intercepts WebView navigations and sends any URL flagged by DeepResearchUrlChecker to the system
 * browser instead. Returning true tells the WebView the load was handled, and false lets its
 * normal loading continue.
 */
package com.obvivan.agent.compose.deepresearch.biz.urlhandler

import android.content.Context
import android.webkit.WebResourceRequest
import android.webkit.WebView

import com.obvivan.agent.capacity.hybrid.AgentSystemBrowserHandler
import com.obvivan.agent.capacity.hybrid.urlhandler.IAgentUrlHandler
import com.obvivan.agent.capacity.vlog.VLOG

class DeepResearchUrlHandler(
    private val context: Context,
) : IAgentUrlHandler {
    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        VLOG.c("DeepResearchUrlHandler", "shouldOverrideUrlLoading()-->url:${request?.url}", true)
        // A null request or URL falls through to false, like an unflagged URL.
        val url = request?.url?.takeIf { DeepResearchUrlChecker.needOpenSystemBrowser(it) }
        if (url != null) {
            AgentSystemBrowserHandler.openBySystemBrowser2(context, url.toString())
            return true
        }
        return false
    }
}

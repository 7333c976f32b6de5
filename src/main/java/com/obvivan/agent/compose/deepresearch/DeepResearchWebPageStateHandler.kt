/*
 * Forwards the WebView's page start and finish URLs to two callbacks and drops null URLs. It also
 * clears the WebView history once the home URL from DeepResearchConstant.buildUrl() finishes
 * loading, so back cannot return past it.
 */
package com.obvivan.agent.compose.deepresearch

import com.obvivan.agent.capacity.hybrid.pagestate.IAgentWebPageStateHandler
import android.webkit.WebView

class DeepResearchWebPageStateHandler(
    private val urlCallback: (info: String) -> Unit,
    private val webView: WebView, private val finishCallback: (info: String) -> Unit
) : IAgentWebPageStateHandler {
    override fun onPageStarted(url: String?) {
        url?.let(urlCallback)
    }

    override fun onPageFinished(url: String?) {
        url?.let(finishCallback)

        // 首页加载完成后清空历史记录
        if (url == DeepResearchConstant.buildUrl()) {
            webView.clearHistory()
        }
    }
}

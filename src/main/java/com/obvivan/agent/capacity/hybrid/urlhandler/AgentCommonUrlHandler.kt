package com.obvivan.agent.capacity.hybrid.urlhandler

import android.webkit.WebResourceRequest
import android.webkit.WebView
import com.obvivan.agent.capacity.hybrid.scheme.AgentCommonSchemeHandler
import com.obvivan.agent.capacity.hybrid.scheme.IAgentSchemeHandler
import com.obvivan.agent.ext.lazyFirst
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * [IAgentUrlHandler] 的 agent 具体实现
 */
class AgentCommonUrlHandler : IAgentUrlHandler {

    val schemeHandler: IAgentSchemeHandler = AgentCommonSchemeHandler()

    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        // Without a view or request, return false so the WebView loads the URL itself.
        if (view == null || request == null) return false
        // handle runs for every request, whether or not checkScheme claims it. The result only
        // decides if the WebView loads the URL.
        val interceptOverrideUrl: Boolean = schemeHandler.checkScheme(request)
        // 推迟到主线程的下一轮再交给 scheme 处理器处理
        lazyFirst.value.launch {
            delay(0L)
            schemeHandler.handle(view.context, request)
        }
        return interceptOverrideUrl
    }

}

package com.obvivan.agent.capacity.hybrid.urlhandler

import android.webkit.WebResourceRequest
import android.webkit.WebView

/**
 * agent 的 url 处理接口
 */
interface IAgentUrlHandler {

    /**
     * 使用 url 处理器来处理协议.
     * 通过提供更加底层的处理，方便外面按照自己的需求对 WebView 的 url 进行处理
     *
     * @return 返回 false 代表 WebView 可以继续处理 url
     * @return 返回 true 代表消耗此 url，WebView 不对此 url 的交互做出反应
     */
    fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean

}

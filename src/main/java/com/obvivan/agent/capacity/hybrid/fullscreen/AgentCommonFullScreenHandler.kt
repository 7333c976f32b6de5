package com.obvivan.agent.capacity.hybrid.fullscreen

import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient

/**
 * 通用全屏处理器：持有容器、自定义全屏 View 与 [WebChromeClient.CustomViewCallback]。
 */
internal class AgentCommonFullScreenHandler(
    private val container: ViewGroup
) : IAgentFullScreenHandler {

    /**
     * The view and its callback are held as a pair; both start null.
     */
    private var customView: View? = null

    private var customViewCallback: WebChromeClient.CustomViewCallback? = null

}

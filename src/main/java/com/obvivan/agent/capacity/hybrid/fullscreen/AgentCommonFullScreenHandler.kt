/*
 * Holds a container plus two mutable fields for the custom view and its callback. Both fields
 * start null, and nothing in this class sets them or adds other behaviour.
 */
package com.obvivan.agent.capacity.hybrid.fullscreen

import android.view.View
import android.view.ViewGroup
import android.webkit.WebChromeClient

/**
 * 通用全屏处理器：持有容器、自定义全屏 View 与 [WebChromeClient.CustomViewCallback]。
 */
internal class AgentCommonFullScreenHandler(
    val container: ViewGroup
) : IAgentFullScreenHandler {

    var customView: View? = null

    var customViewCallback: WebChromeClient.CustomViewCallback? = null

}

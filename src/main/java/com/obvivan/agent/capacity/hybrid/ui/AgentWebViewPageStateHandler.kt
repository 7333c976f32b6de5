/*
 * Mirrors WebView page events into two Compose states that the creating view shares with its
 * network error handler.
 */
package com.obvivan.agent.capacity.hybrid.ui

import androidx.compose.runtime.MutableState
import com.obvivan.agent.capacity.hybrid.pagestate.IAgentWebPageStateHandler

/**
 * [IAgentWebPageStateHandler] 的 agent 实现
 */
class AgentWebViewPageStateHandler(
    val netErrorVisible: MutableState<Boolean>,
    val netErrorShown: MutableState<Boolean>
) : IAgentWebPageStateHandler {

    override fun onPageStarted(url: String?) {
        netErrorVisible.value = false
    }

    override fun onPageFinished(url: String?) {
        // An error raised during this load keeps the error page up, and a load with no error hides
        // it.
        netErrorShown.value = netErrorVisible.value
    }

}

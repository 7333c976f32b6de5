/*
 * Forwards two lifecycle events to shared helpers. On resume it passes both animation flags and
 * the callback to showHistoryPage, and on stop to showChatPage; every other event is ignored.
 */
package com.obvivan.agent.compose.chat2

import androidx.compose.runtime.MutableState
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

/**
 *  监听页面在前后台的切换
 */
class ChatScreenLifecycleObserver(
    private val isAnimateChat: MutableState<Boolean>,
    private val isAnimateHistory: MutableState<Boolean>,
    private val callback: (isAnimateChat: Boolean) -> Unit
) : LifecycleEventObserver {
    /**
     * ON_RESUME also arrives on first start, and when the observer is added to an owner that is
     * already resumed, so the history call is not limited to returning from the background.
     */
    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (event) {
            Lifecycle.Event.ON_RESUME -> {
                showHistoryPage(isAnimateChat, isAnimateHistory, callback)
            }

            Lifecycle.Event.ON_STOP -> {
                // 展示聊天面

                showChatPage(isAnimateChat, isAnimateHistory, callback)
            }

            else -> {}
        }
    }
}

/*
 * Two Compose state flags from which callers derive the chat mode.
 */
package com.obvivan.agent.compose.chat2.data

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

/**
 * 判断用户意图
 */
data class DetectIntent(
    val useWebSearch: MutableState<Boolean> = mutableStateOf(false),
    // 当且仅当WebSearch为true时，判断Agent才准确
    val useAgent: MutableState<Boolean> = mutableStateOf(false),
) {
    /**
     * Requires web search too, so useAgent alone returns false.
     */
    fun hasAgent(): Boolean {
        return useWebSearch.value && useAgent.value
    }

    /**
     * With useAgent true and useWebSearch false, the intent is neither agent nor common chat.
     */
    fun isCommonChat(): Boolean {
        return !useWebSearch.value && !useAgent.value
    }
}

/*
 * Stages of a pull-to-refresh gesture; Complete carries a message with a default.
 */
package com.obvivan.agent.compose.ui

sealed class PullState {
    data object Idle : PullState()
    data object Pulling : PullState()
    data object Refreshing : PullState()
    data class Complete(val message: String = "暂无更多对话") : PullState()
}

package com.obvivan.agent.compose.chat2.ui.uistate

/**
 * 任务引导悬层展示状态
 *
 * @param visible: 是否可见
 * @param task: 任务详情
 */
data class ChatTaskOnboardingGuideState(
    val visible: Boolean,
    val task: String
) {
    /**
     * Kept empty so extensions can attach to ChatTaskOnboardingGuideState.Companion.
     */
    companion object {}
}

/*
 * Nested Event types for interact card clicks. The exec and supplement clicks carry a snapshot,
 * and the detail click carries four ids.
 */
package com.obvivan.agent.compose.chat2.viewmodel

import com.obvivan.agent.compose.base.Event
import com.obvivan.agent.compose.chat2.ui.uistate.InteractSnapshot

/**
 * The outer class only groups the events and does not itself implement Event.
 */
class CardInteractEvent {
    data object ClickInteractCardTitle : Event // 交互卡片标题

    //点击卡片-执行按钮
    data class ClickInteractCardExecBtn(
        val snapshot: InteractSnapshot
    ) : Event

    //点击卡片-补充按钮
    data class ClickInteractCardSupplementBtn(
        val snapshot: InteractSnapshot
    ) : Event

    //点击查看交互详情
    data class ClickCheckInteractDetail(
        val conversationId: String,
        val messageId: String,
        val sessionId: String,
        val interactId: String
    ) : Event
}

package com.obvivan.agent.compose.chat2.viewmodel

import com.obvivan.agent.compose.base.Event
import com.obvivan.agent.compose.chattask.data.TaskCardLinkItem

/**
 * Events of the card links page.
 */
class ChatCardLinksEvents {
    // 返回
    data object Exit : Event

    // 点击卡片链接
    data class CardLinkClick(val item: TaskCardLinkItem) : Event
}

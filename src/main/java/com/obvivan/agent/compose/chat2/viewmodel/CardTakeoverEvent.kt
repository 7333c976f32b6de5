/*
 * Three payload-free singleton Events for the takeover card's title, takeover and skip clicks.
 */
package com.obvivan.agent.compose.chat2.viewmodel

import com.obvivan.agent.compose.base.Event

class CardTakeoverEvent {
    data object ClickTakeoverCardTitle : Event // 接管卡片标题

    //接管卡片接管按钮
    data object ClickTakeoverCardTakeoverBtn : Event

    //卡片跳过按钮
    data object ClickTakeoverCardSkipBtn : Event
}

/*
 * Three payload-free singleton Events for the sensitive card's title, confirm and skip clicks.
 */
package com.obvivan.agent.compose.chat2.viewmodel

import com.obvivan.agent.compose.base.Event

class CardSensitiveEvent {
    data object ClickSensitiveCardTitle : Event // 敏感卡片标题

    // 敏感卡片确定按钮
    data object ClickSensitiveCardDetermineBtn : Event

    // 敏感卡片跳过按钮
    data object ClickSensitiveCardSkipBtn : Event
}

/*
 * Groups the task plan events; only card expand or collapse exists.
 */
package com.obvivan.agent.compose.chat2.viewmodel

import com.obvivan.agent.compose.base.Event

class ChatTaskPlanEvent {
    /**
     * 点击任务卡片展开或者收起
     */
    data class ClickTaskPlanCard(val isExpanded: Boolean) : Event
}

/*
 * Nested Event types for clarify card clicks and handling. The objects carry no payload, while the
 * data classes carry a snapshot or conversation and message ids.
 */
package com.obvivan.agent.compose.chat2.viewmodel

import com.obvivan.agent.compose.base.Event
import com.obvivan.agent.compose.chat2.ui.uistate.ClarifySnapshot

/**
 * The outer class only groups the events and does not itself implement Event.
 */
class CardClarifyEvent {
    data object ClickClarifyCardTitle : Event//澄清卡片-标题

    //点击卡片-执行按钮
    data class ClickClarifyCardExecBtn(
        val snapshot: ClarifySnapshot
    ) : Event

    //点击卡片-补充按钮
    data object ClickClarifyCardSupplementBtn : Event

    //点击工作区卡片-执行按钮
    data object ClickWorkspaceClarifyCardExecBtn : Event

    //点击查看澄清详情
    data class ClickCheckClarifyDetail(
        val conversationId: String,
        val msgId: String
    ) : Event

    //澄清卡片处理
    data object HandleClarify : Event
}

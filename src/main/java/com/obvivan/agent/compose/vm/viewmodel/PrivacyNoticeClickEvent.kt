package com.obvivan.agent.compose.vm.viewmodel

import com.obvivan.agent.compose.base.Event

// 显示/隐藏 隐私组件内容的点击事件
data class PrivacyNoticeClickEvent(
    val visible: Boolean
): Event

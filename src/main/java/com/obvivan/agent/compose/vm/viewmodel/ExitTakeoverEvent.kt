package com.obvivan.agent.compose.vm.viewmodel

import com.obvivan.agent.compose.base.Event

// 退出接管
data object ExitTakeoverEvent : Event

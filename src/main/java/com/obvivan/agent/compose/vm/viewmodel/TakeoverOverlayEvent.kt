package com.obvivan.agent.compose.vm.viewmodel

import com.obvivan.agent.compose.base.Event

// 点击任意位置弹出接管
data object TakeoverOverlayEvent : Event

package com.obvivan.agent.compose.vm.viewmodel

import com.obvivan.agent.compose.base.Event

// 切换设备请求
data object RequestExchangeVmEvent: Event

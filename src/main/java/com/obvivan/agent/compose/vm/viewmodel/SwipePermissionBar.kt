package com.obvivan.agent.compose.vm.viewmodel

import com.obvivan.agent.compose.base.Event

// VM的任务被全量设备占用，显示‘全量设备占用任务’的bar
data object SwipePermissionBar : Event

package com.obvivan.agent.compose.vm.viewmodel

import com.obvivan.agent.compose.base.Event

/**
 * 跳过执行确认
 */
data object SensitiveSkip : Event

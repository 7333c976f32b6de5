package com.obvivan.agent.compose.vm.viewmodel

import com.obvivan.agent.compose.base.Event

/**
 * 跳过接管
 */
data object TakeoverSkip : Event

/*
 * A singleton Event with no payload; data object gives it a stable toString.
 */
package com.obvivan.agent.compose.vm.viewmodel

import com.obvivan.agent.compose.base.Event

data object HomeEvent: Event

/*
 * A singleton Event with no payload; all emissions share one object.
 */
package com.obvivan.agent.compose.vm.viewmodel

import com.obvivan.agent.compose.base.Event

data object RestartEvent: Event

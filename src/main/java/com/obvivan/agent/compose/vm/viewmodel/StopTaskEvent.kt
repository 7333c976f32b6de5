/*
 * A payload-free singleton Event; data object gives readable logging output.
 */
package com.obvivan.agent.compose.vm.viewmodel

import com.obvivan.agent.compose.base.Event

data object StopTaskEvent : Event

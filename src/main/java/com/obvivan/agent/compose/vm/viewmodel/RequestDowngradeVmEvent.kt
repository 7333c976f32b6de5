/*
 * A payload-free singleton Event; data object supplies equality and toString.
 */
package com.obvivan.agent.compose.vm.viewmodel

import com.obvivan.agent.compose.base.Event

data object RequestDowngradeVmEvent: Event

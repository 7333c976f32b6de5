/*
 * A payload-free singleton Event; receivers can match it by identity or type.
 */
package com.obvivan.agent.compose.vm.viewmodel

import com.obvivan.agent.compose.base.Event

data object CheckExchangeVmEvent : Event

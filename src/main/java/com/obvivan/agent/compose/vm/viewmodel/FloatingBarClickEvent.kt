/*
 * A payload-free singleton Event; every emission is the same object.
 */
package com.obvivan.agent.compose.vm.viewmodel

import com.obvivan.agent.compose.base.Event

data object FloatingBarClickEvent: Event

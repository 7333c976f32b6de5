/*
 * A singleton Event with no payload; every reference is the same instance.
 */
package com.obvivan.agent.compose.vm.viewmodel

import com.obvivan.agent.compose.base.Event

data object BackEvent : Event

/*
 * A singleton Event with no fields; every reference is one instance.
 */
package com.obvivan.agent.compose.vm.viewmodel

import com.obvivan.agent.compose.base.Event

data object RequestConfirmButtonEvent: Event

/*
 * A singleton Event with no fields; data object gives it a readable toString.
 */
package com.obvivan.agent.compose.vm.viewmodel

import com.obvivan.agent.compose.base.Event

data object BackTakeoverEvent : Event

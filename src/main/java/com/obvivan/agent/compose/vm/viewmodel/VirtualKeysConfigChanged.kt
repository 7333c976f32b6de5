/*
 * An Event carrying a visible flag; two events with the same flag are equal.
 */
package com.obvivan.agent.compose.vm.viewmodel

import com.obvivan.agent.compose.base.Event

data class VirtualKeysConfigChanged(
    val visible:Boolean
):Event

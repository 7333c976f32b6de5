/*
 * An Event carrying one Boolean, enable; events with equal flags compare equal.
 */
package com.obvivan.agent.compose.vm.viewmodel

import com.obvivan.agent.compose.base.Event

data class FullScreenConfigChanged(
    val enable:Boolean
):Event

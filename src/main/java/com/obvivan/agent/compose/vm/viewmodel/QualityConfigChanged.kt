/*
 * An Event carrying an Int index; no range or bounds check is done here.
 */
package com.obvivan.agent.compose.vm.viewmodel

import com.obvivan.agent.compose.base.Event

data class QualityConfigChanged(
    val index:Int
): Event

/*
 * A singleton Event carrying no data, so only its type conveys meaning.
 */
package com.obvivan.agent.compose.vm.viewmodel

import com.obvivan.agent.compose.base.Event

data object CheckUpgradeVmEvent : Event

/*
 * A payload-free singleton Event; it is matched by type, since it has no fields.
 */
package com.obvivan.agent.compose.vm.viewmodel

import com.obvivan.agent.compose.base.Event

data object MenuEvent: Event

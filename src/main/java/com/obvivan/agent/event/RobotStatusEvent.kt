/*
 * Holds one isDefault flag that is false unless it is given.
 */
package com.obvivan.agent.event

data class RobotStatusEvent(val isDefault: Boolean = false)

/*
 * Immutable value with a nullable instruction (default null) and an isInApp flag (default false).
 */
package com.obvivan.agent.event

data class AudioAgentEditModelEvent(val instruction: String? = null, val isInApp: Boolean = false)

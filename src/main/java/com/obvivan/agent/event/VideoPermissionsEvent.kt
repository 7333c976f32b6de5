/*
 * Holds one granted flag that defaults to false when it is omitted.
 */
package com.obvivan.agent.event

data class VideoPermissionsEvent(val granted: Boolean = false)

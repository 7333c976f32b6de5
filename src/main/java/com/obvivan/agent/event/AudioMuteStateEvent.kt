/*
 * Carries a single mute flag that defaults to false when it is omitted.
 */
package com.obvivan.agent.event

data class AudioMuteStateEvent(val mute: Boolean = false)

/*
 * Wraps a single visibility flag that defaults to false.
 */
package com.obvivan.agent.event

data class PanelVisibilityEvent(val isPanelVisibility: Boolean = false)

/*
 * Carries one menu visibility flag that defaults to false.
 */
package com.obvivan.agent.event

data class MenuUpdateEvent(val isShowMenu: Boolean = false)

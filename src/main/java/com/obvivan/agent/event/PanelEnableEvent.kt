package com.obvivan.agent.event

/**
 * 通知面板可以正常使用
 */
data class PanelEnableEvent(val isEnable: Boolean = false)

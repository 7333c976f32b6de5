package com.obvivan.agent.web

/**
 * 标题栏点击回调，由 WebActivity 设置给标题栏的标题与右侧区域
 */
typealias WebActivityAction = () -> Unit

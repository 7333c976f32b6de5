package com.obvivan.agent.compose.ui

import com.obvivan.agent.tools.KlCore

/**
 * 当前屏幕宽度（dp），每次读取时从应用配置获取，旋转或分屏后随之变化
 */
val LoginCompactWidth: Int
    get() = KlCore.getAppContext().resources.configuration.screenWidthDp

/**
 * 宽屏切换阈值（dp）：屏幕宽度低于该值时按窄屏布局
 */
const val LoginSwitchWidth = 600

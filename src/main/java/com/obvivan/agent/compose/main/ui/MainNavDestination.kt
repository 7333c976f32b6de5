package com.obvivan.agent.compose.main.ui

import com.obvivan.agent.compose.base.BaseNavDestination

/**
 * 首页模块内 Navigation 路由。
 */
sealed class MainNavDestination {

    /** 首页主界面。 */
    data object Main : BaseNavDestination("main")

    /** 等待页。 */
    data object Waiting : BaseNavDestination("waiting")

    /** 聊天页。 */
    data object Chat : BaseNavDestination("chat")
}

package com.obvivan.agent.compose.chat2.ui.uistate

/**
 * UI 层 静态/动态 描述
 */
sealed interface Desc {
    /**
     * An explicit empty case, so a Desc value itself never has to be nullable.
     */
    data object Null : Desc

    /**
     * Android Resource ID
     */
    data class Resource(val resId: Int) : Desc

    /**
     * 自定义
     */
    data class Custom(val desc: String) : Desc
}

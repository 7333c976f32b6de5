/*
 * Function-typed wrapper whose invoke forwards straight to the supplied onClick callback.
 */
package com.obvivan.agent.compose.vm

/**
 * 默认操作弹窗中选项行的点击处理器
 */
class DefaultClickHandler(
    private val onClick: () -> Unit
) : () -> Unit {
    override fun invoke() = onClick()
}

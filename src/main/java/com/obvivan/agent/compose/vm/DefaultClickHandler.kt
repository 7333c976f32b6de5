package com.obvivan.agent.compose.vm

import kotlin.jvm.functions.Function0

/**
 * 默认操作弹窗中选项行的点击处理器
 */
class DefaultClickHandler(
    private val onClick: () -> Unit
) : Function0<Unit> {
    /**
     * Forwards the click unchanged. No state is captured or passed.
     */
    override fun invoke() = onClick()
}

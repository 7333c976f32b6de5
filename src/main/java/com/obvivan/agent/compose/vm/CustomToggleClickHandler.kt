/*
 * Click callback that reports the opposite of the checked value captured at construction, so true
 * becomes onToggle(false).
 */
package com.obvivan.agent.compose.vm


/**
 * 自定义操作弹窗中开关行的点击处理器，点击时以取反后的状态回调
 */
class CustomToggleClickHandler(
    private val onToggle: (Boolean) -> Unit,
    private val checked: Boolean
) : Function0<Unit> {
    override fun invoke() = onToggle(!checked)
}

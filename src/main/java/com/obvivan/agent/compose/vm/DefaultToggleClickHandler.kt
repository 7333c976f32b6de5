/*
 * Click callback that reports the opposite of the captured checked value, so false becomes
 * onToggle(true).
 */
package com.obvivan.agent.compose.vm


/**
 * 默认操作弹窗中开关行的点击处理器，点击时以取反后的状态回调
 */
class DefaultToggleClickHandler(
    private val onToggle: (Boolean) -> Unit,
    private val checked: Boolean
) : Function0<Unit> {
    override fun invoke() = onToggle(!checked)
}

/*
 * Dialog state for an account ban or appeal, with each field in its own MutableState so it can
 * change without replacing the object.
 */
package com.obvivan.agent.capacity.account.data

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

/**
 * copy() shares these MutableState holders with the original.
 */
data class AccountSuspensionDialogInfo(
    val isShowAccountSuspension: MutableState<Boolean> = mutableStateOf(false), // 禁用状态
    val isShowAccountAppeal: MutableState<Boolean> = mutableStateOf(false), // 申诉状态
    val accountSuspensionContent: MutableState<String> = mutableStateOf(""),// 禁用原因
    val accountAppealContent: MutableState<String> = mutableStateOf(""),// 申诉原因

) {
    /**
     * 封号或申诉弹窗是否显示
     */
    fun isBannedOrAppeal() = isShowAccountSuspension.value || isShowAccountAppeal.value
}

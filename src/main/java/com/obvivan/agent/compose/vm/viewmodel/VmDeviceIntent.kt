/*
 * Holds the observable state of a cloud device screen as Compose state holders bundled in one
 * BaseIntent: device and task status, countdown and instruction text, progress for starting,
 * exchanging, upgrading and downgrading, daily exchange quotas, dialog flags, game mode and a
 * release countdown. Code that holds an instance writes each holder's value, and composables that
 * read it recompose; the class has no methods and needs no call order.
 */
package com.obvivan.agent.compose.vm.viewmodel

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf

import com.obvivan.agent.compose.base.BaseIntent
import com.obvivan.agent.compose.chattask.data.ActionItem
import com.obvivan.agent.compose.chattask.data.TaskType
import com.obvivan.agent.compose.vm.type.VmDeviceState
import com.obvivan.agent.compose.vm.type.VmGameMode

/**
 * Default expressions run on each constructor call, so every new instance gets fresh holders.
 * copy() reuses the same holder objects, so a copy and its source share state. waitingCountDown
 * holds ready-to-show text rather than a number.
 */
data class VmDeviceIntent(
    val deviceState: MutableState<VmDeviceState> = mutableStateOf(VmDeviceState.Starting),
    val taskState: MutableState<TaskType> = mutableStateOf(TaskType.Idle),
    val waitingCountDown: MutableState<String> = mutableStateOf("1:00"), // 等待倒计时
    val executingInstruction: MutableState<String> = mutableStateOf("任务执行中"), // 显示指令
    val actionItem: MutableState<ActionItem?> = mutableStateOf(null),
    val refreshVersion: MutableIntState = mutableIntStateOf(1),

    val startingProgress: MutableIntState = mutableIntStateOf(0),//开机进度
    val exchangingProgress: MutableIntState = mutableIntStateOf(0),//换机进度
    val upgradingProgress: MutableIntState = mutableIntStateOf(0),//升配进度
    val downgradingProgress : MutableIntState = mutableIntStateOf(0),//降配进度
    val actionMessageState: MutableState<String> = mutableStateOf(""), //动作提示消息

    val vmDailyLeftExchangeTime: MutableIntState = mutableIntStateOf(0),//当日剩余可切换的次数

    val vmDailyMaxExchangeTimeM: MutableIntState = mutableIntStateOf(0), //日最大换机次数

    val showVmDeviceDetail: MutableState<Boolean> = mutableStateOf(false), //设备详情弹框

    val showExchangeVmDialog: MutableState<Boolean> = mutableStateOf(false), //换机弹框

    val showUpgradeVmDialog: MutableState<Boolean> = mutableStateOf(false), //升级弹框

    val vmGameMode: MutableState<VmGameMode> = mutableStateOf(VmGameMode.Default),

    val vmReleaseCountdown: MutableIntState = mutableIntStateOf(0),//释放云机倒计时
) : BaseIntent()

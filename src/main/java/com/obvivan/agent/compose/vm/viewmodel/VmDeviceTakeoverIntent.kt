/*
 * Groups the observable state of the takeover screen as Compose state holders on one BaseIntent:
 * exit and operation dialog flags, permission explanation flags, a countdown string, latency,
 * full-screen and game-mode settings and a selected quality index. Composables that read a
 * holder's value recompose when it is written; the class has no methods and needs no call order.
 */
package com.obvivan.agent.compose.vm.viewmodel

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableLongState
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf

import com.obvivan.agent.compose.base.BaseIntent
import com.obvivan.agent.compose.vm.type.VmGameMode
import com.obvivan.agent.compose.vm.ui.uistate.VmDeviceTakeOverPrivacyNoticeUiState

/**
 * Every Boolean flag starts false except vmGameModeOperatorVisible, which starts true.
 * vmSelectedQualityIndex starts at -1, which matches no list position, so code that indexes with
 * it must check for that first. The showUpgradeVmDialog and vmGameMode holders here are separate
 * from the same-named holders in VmDeviceIntent.
 */
data class VmDeviceTakeoverIntent(
    val showExitTakeoverOptionDialog: MutableState<Boolean> = mutableStateOf(false),
    val showCameraPermissionDesc: MutableState<Boolean> = mutableStateOf(false),
    val refreshVersion: MutableIntState = mutableIntStateOf(1),//数据刷新版本
    val privacyNoticeUiState: MutableState<VmDeviceTakeOverPrivacyNoticeUiState?> = run {
        /**
         * The type admits null, but the initial value is a hidden notice object with no notice.
         * Readers must therefore handle both a null value and an object whose visible flag is
         * false.
         */
        mutableStateOf(
            VmDeviceTakeOverPrivacyNoticeUiState(
                visible = false,
                privacyNotice = null
            )
        )
    },
    val takeoverTipPopupVisible : MutableState<Boolean> = mutableStateOf(false),//接管提示弹窗
    val takeoverCountdownUiState : MutableState<String> = mutableStateOf(""),//接管倒计时
    val locationPermissionDescShow : MutableState<Boolean> = mutableStateOf(false),//定位权限
    val isTaskRunning : MutableState<Boolean> = mutableStateOf(false),//任务运行中
    val vmDefaultOperateDialogVisible : MutableState<Boolean> = mutableStateOf(false),//默认操作弹层
    val vmCustomOperateDialogVisible : MutableState<Boolean> = mutableStateOf(false),//自定义操作弹窗
    val vmLatencyMs : MutableLongState = mutableLongStateOf(0L),//设备延迟 毫秒
    val vmOperateFullScreen : MutableState<Boolean> = mutableStateOf(false),//全屏
    val vmGameModeOperatorVisible : MutableState<Boolean> = mutableStateOf(true),

    val showUpgradeVmDialog: MutableState<Boolean> = mutableStateOf(false), //升级弹框
    val vmSelectedQualityIndex: MutableIntState = mutableIntStateOf(-1), // 清晰度索引

    val vmGameMode: MutableState<VmGameMode> = mutableStateOf(VmGameMode.Default),

) : BaseIntent()

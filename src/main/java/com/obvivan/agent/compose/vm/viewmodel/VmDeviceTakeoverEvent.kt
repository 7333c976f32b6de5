package com.obvivan.agent.compose.vm.viewmodel

import com.obvivan.agent.compose.base.Event

/**
 * Events of the takeover screen, its operate dialogs, virtual keys and floating ball, passed to
 * VmDeviceTakeoverViewModel.take.
 */
sealed class VmDeviceTakeoverEvent : Event {

    // privacy notice
    data object ClosePrivacyNotice : VmDeviceTakeoverEvent()
    data object PrivacyNoticeClick : VmDeviceTakeoverEvent()
    data object OnPrivacyNoticeClick : VmDeviceTakeoverEvent()
    data object OnPrivacyNoticeClose : VmDeviceTakeoverEvent()

    // tips
    data object PermissionTipClick : VmDeviceTakeoverEvent()
    data object OperateTipClick : VmDeviceTakeoverEvent()

    // operate dialogs
    /**
     * index is the picked quality option, as in QualityConfigChanged.
     */
    data class SelectOperate(val index: Int) : VmDeviceTakeoverEvent()

    /**
     * Carries the target visible value of the virtual keys, not a toggle.
     */
    data class SwitchVirtualKeys(val visible: Boolean) : VmDeviceTakeoverEvent()

    /**
     * enable is the full screen value the dialog submits, as in FullScreenConfigChanged.
     */
    data class SubmitOperate(val enable: Boolean) : VmDeviceTakeoverEvent()
    data object CancelOption : VmDeviceTakeoverEvent()
    data object ConfirmOption : VmDeviceTakeoverEvent()

    // takeover
    data object ExitTakeover : VmDeviceTakeoverEvent()
    data object OnExitTakeoverClick : VmDeviceTakeoverEvent()
    data object FloatingBallClick : VmDeviceTakeoverEvent()
    data object OnMoreClick : VmDeviceTakeoverEvent()
    data object OnHomeClick : VmDeviceTakeoverEvent()
    data object OnEndClick : VmDeviceTakeoverEvent()
    data object OnHideClick : VmDeviceTakeoverEvent()

    // virtual keys
    data object VirtualKeyBack : VmDeviceTakeoverEvent()
    data object VirtualKeyHome : VmDeviceTakeoverEvent()
    data object VirtualKeyRecent : VmDeviceTakeoverEvent()
}

/*
 * Declares the user actions that the settings screens send as Event values. The outer class only
 * groups them, and each nested object or class implements Event itself. Actions without data are
 * data objects, so each is a single instance. Actions with a value are data classes that wrap one
 * field and compare equal by that field.
 */
package com.obvivan.agent.compose.settings.viewmodel

import com.obvivan.agent.compose.base.Event

internal class SettingsEvents {
    data object Feedback : Event

    data object PrivacyPolicy : Event

    data object PrivacyAgreement : Event

    data object OptPlan : Event

    data object Logout : Event

    data object RequestLogoffNotice : Event

    data object OptPlanSwitchOpen : Event

    data object OptPlanSwitchClose : Event

    data object OptPlanSwitchDialogCloseClick : Event

    data object AboutUsSwitchHttpSet : Event

    data object AboutUsCopyVmId : Event

    data object AboutUsCopyDeviceId : Event

    data object MainScreenOnResume : Event

    @ConsistentCopyVisibility
    data class RandomEnableSet internal constructor(internal val enable: Boolean = true) : Event

    @ConsistentCopyVisibility
    data class ScreenSharingEnableSet internal constructor(internal val enable: Boolean = false) :
        Event

    @ConsistentCopyVisibility
    data class FloatingEnableSet internal constructor(internal val enable: Boolean = false) : Event

    /**
     * This class has a public constructor, so code outside the module can create this event.
     */
    data class PhoneNumberSet(internal val phoneNumber: String) : Event

    @ConsistentCopyVisibility
    data class PhoneTailSet(internal val phoneTail: String) : Event

    data object Logoff : Event

    internal data object DismissLogoffNoticeDialog : Event

    internal data object UserDeveloperPlan : Event

    @ConsistentCopyVisibility
    data class NickNameSet internal constructor(internal val nickName: String) : Event

    @ConsistentCopyVisibility
    internal data class GenderSet(internal val gender: SettingsProfileGenderType) : Event

    internal data object UserInfoList : Event

    internal data object ThirdPartyInfoList : Event

    internal data object ProfileSetConfirm : Event

    internal data object ResetProfileCache : Event

    internal data object NoticePermission : Event

    internal data object KeepAlive : Event

    internal data object IgnoreBatteryOptimization : Event

    internal data object AutoLaunch : Event
}

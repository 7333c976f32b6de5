/*
 * Turns the settings screen's events into changes to the view model's state, saved preferences,
 * page navigation and view model actions. The view model hands its event flow to this collector,
 * and each emitted event goes through one branch of handleEvent. Toggle and text-row events mainly
 * write into viewModel.intent, which the screen reads. Web-page events pick a URL from the cached
 * H5 config and fall back to a default from AgentPermissions. System-settings events open an
 * Android settings screen through the current activity.
 */
package com.obvivan.agent.compose.settings.viewmodel

import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.util.Log
import androidx.core.app.NotificationManagerCompat
import androidx.lifecycle.viewModelScope
import com.obvivan.agent.R
import com.obvivan.agent.bean.AppConfigInfoResp
import com.obvivan.agent.capacity.account.AgentAccount
import com.obvivan.agent.capacity.account.data.UserInfo
import com.obvivan.agent.capacity.json.AgentJson
import com.obvivan.agent.capacity.permission.AgentPermissions
import com.obvivan.agent.capacity.tracker.AgentTracker
import com.obvivan.agent.compose.base.Event
import com.obvivan.agent.compose.base.agentApplication
import com.obvivan.agent.tools.KlCore
import com.obvivan.agent.tools.MMKVManagerCore
import com.obvivan.agent.util.AgentRouterUtils
import com.obvivan.agent.util.LifecycleUtils
import com.obvivan.agent.util.PhoneSettingUtil
import com.obvivan.agent.util.PreferencesUtils
import com.obvivan.agent.util.ToastViewUtils
import java.util.regex.Pattern
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import kotlinx.serialization.builtins.nullable

/**
 * Holds no state of its own beyond the view model it was built with, so every branch reads or
 * writes through viewModel, its intent holder or global stores.
 */
class EventCollector(private val viewModel: SettingsViewModel) : FlowCollector<Event?> {

    // Cached H5 app config; null when absent or not decodable
    private val appConfigH5: AppConfigInfoResp?
        get() {
            // A missing key gives the empty default, so no config yields null without ever
            // reaching the decoder.
            val str = MMKVManagerCore.decodeString("app_config_h5", "")
            return try {
                if (str.isNotEmpty()) {
                    // Decoding runs again on every read of this property, so each event sees the
                    // latest stored value. The nullable serializer lets a stored JSON null decode
                    // to null instead of throwing.
                    AgentJson.json.decodeFromString(AppConfigInfoResp.serializer().nullable, str)
                } else {
                    null
                }
            } catch (e: Throwable) {
                // A decode failure is only logged, and callers then treat it like a missing config
                // and use their default URLs.
                Log.e("AgentJson", "decode failed, str: $str - ${e.message}")
                null
            }
        }

    override suspend fun emit(value: Event?) {
        // Flow collection calls emit once per value in order, so events are handled one at a time.
        // Work started with viewModelScope.launch may still finish after later events.
        handleEvent(value)
    }

    private suspend fun handleEvent(event: Event?) {
        // A null event and any event type not listed reach the empty else branch and are ignored.
        when (event) {
            is SettingsEvents.FloatingEnableSet -> {
                // Each switch event sets the visible state and saves the same value under its own
                // preference key, so the two stay in step.
                viewModel.intent.floatingEnableState.value = event.enable
                PreferencesUtils.saveBoolean(KlCore.getAppContext(), "key_setting_floating_switch", event.enable)

            }
            is SettingsEvents.RandomEnableSet -> {
                viewModel.intent.randomEnableState.value = event.enable
                PreferencesUtils.saveBoolean(KlCore.getAppContext(), "key_setting_random_model_switch", event.enable)
            }
            is SettingsEvents.ScreenSharingEnableSet -> {
                viewModel.intent.screenSharingEnableState.value = event.enable
                PreferencesUtils.saveBoolean(KlCore.getAppContext(), "key_setting_screen_sharing_ask_model_switch", event.enable)
            }
            is SettingsEvents.PhoneNumberSet -> {
                // Text-row events only hold the typed text and persist nothing until a confirm
                // event.
                viewModel.intent.phoneNumber.value = event.phoneNumber
            }
            is SettingsEvents.NickNameSet -> {
                viewModel.intent.nameInput.value = event.nickName
            }
            is SettingsEvents.GenderSet -> {
                viewModel.intent.userGender.value = event.gender
                // With no loaded profile, a default UserInfo supplies the user id.
                val userInfo = viewModel.intent.profile.value ?: UserInfo()
                // A gender pick is sent at once, together with whatever is currently in the name
                // row, not the stored name.
                viewModel.setProfile(userInfo.userId, event.gender.genderCode, viewModel.intent.nameInput.value)
            }
            is SettingsEvents.ResetProfileCache -> {
                val userInfo = viewModel.intent.profile.value ?: UserInfo()
                // Copies the loaded profile back into the editable rows, dropping unsaved edits.
                viewModel.intent.phoneNumber.value = userInfo.userPhone
                viewModel.intent.nameInput.value = userInfo.userName

                // Only 0, 1 and 2 are mapped. Any other value, including null, shows as male.
                val sex = userInfo.gender
                viewModel.intent.userGender.value =
                    when (sex) {
                        0 -> SettingsProfileGenderType.GENDER_UNDISCLOSED
                        1 -> SettingsProfileGenderType.GENDER_MALE
                        2 -> SettingsProfileGenderType.GENDER_FEMALE
                        else -> SettingsProfileGenderType.GENDER_MALE
                    }
            }
            is SettingsEvents.ProfileSetConfirm -> {
                // Checks run in order and each failure puts the stored name back in the row and
                // returns before setProfile. An empty name only shows a toast and does not set
                // nickNameError.
                if (viewModel.intent.nameInput.value.isEmpty()) {
                    // A name of length zero fails here first, so the length and pattern checks
                    // only ever see non-empty text.
                    val strNullTip = KlCore.getAppContext().getString(R.string.settings_name_null_tip)
                    ToastViewUtils.showToast(Log.ERROR, strNullTip)
                    viewModel.intent.nameInput.value = AgentAccount.userInfo.userName
                    return
                }
                // The limit counts String characters, so a 15-character name passes and a
                // 16-character one is rejected.
                if (viewModel.intent.nameInput.value.length > 15) {
                    val strWrongTip = agentApplication.getString(R.string.settings_name_wrong_tip)
                    ToastViewUtils.showToast(Log.ERROR, strWrongTip)
                    viewModel.intent.nickNameError.value = true
                    viewModel.intent.nameInput.value = AgentAccount.userInfo.userName
                    return
                }
                // Allows only ASCII letters, digits, underscore and the common CJK ideograph
                // range. For example, "Bob_1" matches and "Bob 1" fails on the space.
                val pattern = "^[a-zA-Z0-9_\\u4e00-\\u9fa5]+\$"
                // Pattern.matches needs the whole string to match, so a single bad character fails
                // the name.
                val isMatch = Pattern.matches(pattern, viewModel.intent.nameInput.value)
                // 此处判断昵称是否符合规定
                if (!isMatch) {
                    val strTextFailure = agentApplication.getString(R.string.settings_name_text_failure_tip)
                    ToastViewUtils.showToast(Log.ERROR, strTextFailure)
                    viewModel.intent.nickNameError.value = true
                    viewModel.intent.nameInput.value = AgentAccount.userInfo.userName
                    return
                }
                val userInfo = viewModel.intent.profile.value ?: UserInfo()
                // The gender comes from the current row state, so a gender picked earlier is saved
                // along with the confirmed name.
                viewModel.setProfile(userInfo.userId,
                    viewModel.intent.userGender.value.genderCode, viewModel.intent.nameInput.value)
            }
            is SettingsEvents.Feedback -> {
                // The page opens in a coroutine, and the tracking call below runs without waiting
                // for it.
                viewModel.viewModelScope.launch {
                    AgentRouterUtils.openFeedbackPage()
                }
                AgentTracker("enter_feedback_page").track()
            }
            is SettingsEvents.PrivacyPolicy -> {
                viewModel.viewModelScope.launch {
                    // A blank or missing policy URL in the config falls back to the default policy
                    // URL.
                    val url = appConfigH5?.h5Conf?.policy ?: ""
                    // This page is opened with an empty title, while the other web pages pass one.
                    AgentRouterUtils.openWebPage("", url.ifEmpty { AgentPermissions.privacyPolicyUrl })

                }
            }
            is SettingsEvents.PrivacyAgreement -> {
                val title = agentApplication.getString(R.string.settings_privacy_agreement)
                val url = appConfigH5?.h5Conf?.protocol ?: ""
                // This branch opens the page directly in the collector's coroutine rather than
                // launching a new one.
                AgentRouterUtils.openWebPage(title, url.ifEmpty { AgentPermissions.protocolUrl })
            }
            is SettingsEvents.UserInfoList -> {
                viewModel.viewModelScope.launch {
                    val url = appConfigH5?.h5Conf?.userInfoList ?: ""
                    // The title is a fixed string here, not a string resource.
                    val title = "个人信息清单"
                    AgentRouterUtils.openWebPage(title, url.ifEmpty { AgentPermissions.userInfoList })
                }

            }
            is SettingsEvents.UserDeveloperPlan -> {
                viewModel.viewModelScope.launch {
                    // Same rule as the other pages: the H5 config URL if non-empty, else the
                    // default.
                    val url = appConfigH5?.h5Conf?.userDeveloperPlan ?: ""
                    val title = KlCore.getAppContext().getString(R.string.settings_developer_program)
                    AgentRouterUtils.openWebPage(title, url.ifEmpty { AgentPermissions.userDeveloperPlan })
                }
                AgentTracker("enter_dev_apply_page").track()

            }
            is SettingsEvents.ThirdPartyInfoList -> {
                viewModel.viewModelScope.launch {
                    val url = appConfigH5?.h5Conf?.thirdPartyInfoList ?: ""
                    // The title is a fixed string here, not a string resource.
                    val title = "第三方信息共享清单"
                    AgentRouterUtils.openWebPage(title, url.ifEmpty { AgentPermissions.thirdPartyInfoList })
                }
            }
            is SettingsEvents.OptPlan -> {
                // Only shows the dialog, and the switch state changes later through the open or
                // close events.
                viewModel.intent.isShowOptPlanSwitchDialog.value = true
            }
            is SettingsEvents.NoticePermission -> {
                // If there is no current activity, the notification settings page is not opened at
                // all.
                LifecycleUtils.getCurrentActivity()?.get()?.let {
                    PhoneSettingUtil.openNotificationSetting(it)
                }
            }
            is SettingsEvents.KeepAlive, is SettingsEvents.AutoLaunch -> {
                // Background running and launching at boot are allowed from the app's own system
                // settings page.
                openSystemSettings(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                    Uri.fromParts("package", KlCore.getAppContext().packageName, null)))
            }
            is SettingsEvents.IgnoreBatteryOptimization -> {
                // Opens the system list of battery optimization settings rather than asking for
                // this app alone.
                openSystemSettings(Intent(Settings.ACTION_IGNORE_BATTERY_OPTIMIZATION_SETTINGS))
            }
            is SettingsEvents.OptPlanSwitchOpen -> {
                // Opening and closing the plan keep the switch, the "user_opt_plan_open" flag and
                // the tracked toggle_status in step. Open passes 1 and close passes 2 to
                // fetchAgreementPage.
                viewModel.intent.optPlanSwitch.value = true
                viewModel.agreementRepoImpl.fetchAgreementPage(1)
                MMKVManagerCore.encodeBool("user_opt_plan_open",true)
                AgentTracker("edit_optimization_plan_settings").apply { putParam(true, "toggle_status") }.track()
            }
            is SettingsEvents.OptPlanSwitchClose -> {
                // Mirror of the open branch with false and 2.
                viewModel.intent.optPlanSwitch.value = false
                viewModel.agreementRepoImpl.fetchAgreementPage(2)
                MMKVManagerCore.encodeBool("user_opt_plan_open",false)
                AgentTracker("edit_optimization_plan_settings").apply { putParam(false, "toggle_status") }.track()
            }
            is SettingsEvents.OptPlanSwitchDialogCloseClick -> {
                // Hides the dialog without changing the switch.
                viewModel.intent.isShowOptPlanSwitchDialog.value = false
            }
            is SettingsEvents.PhoneTailSet -> {
                viewModel.intent.phoneNumberTailInput.value = event.phoneTail
            }
            is SettingsEvents.Logout -> {
                // Logout, logoff and the logoff notice are handled entirely by the view model.
                viewModel.logout()
            }
            is SettingsEvents.Logoff -> {
                viewModel.logoff()
            }
            is SettingsEvents.RequestLogoffNotice -> {
                viewModel.requestLogoffNotice()
            }
            is SettingsEvents.DismissLogoffNoticeDialog -> {
                // Only hides the logoff dialog.
                viewModel.intent.showAccountLogoffDialog.value = false
            }
            is SettingsEvents.AboutUsSwitchHttpSet -> {
                viewModel.switchHttp()
            }
            is SettingsEvents.AboutUsCopyDeviceId -> {
                viewModel.copyDid()
            }
            is SettingsEvents.AboutUsCopyVmId -> {
                viewModel.copyVmId()
            }
            is SettingsEvents.MainScreenOnResume -> {
                // Runs on each resume, so changes made in system settings or to the account show
                // up on return to the screen.
                viewModel.initProfile(AgentAccount.userInfo)
                // The plan row shows the account's optimize_data (1: joined), the notice row the system's permission.
                viewModel.intent.optPlanSwitch.value = AgentAccount.userInfo.config.optimizeData == 1
                // Reads the system's current notification permission each time rather than a saved
                // value.
                viewModel.intent.noticePermissionSwitch.value = NotificationManagerCompat.from(KlCore.getAppContext()).areNotificationsEnabled()
            }
            else -> {}
        }
    }

    /**
     * Starts a system settings page from the current activity, or from the app context in a new
     * task when there is no activity.
     */
    private fun openSystemSettings(intent: Intent) {
        val activity = LifecycleUtils.getCurrentActivity()?.get()
        if (activity != null) {
            activity.startActivity(intent)
        } else {
            // An application context can only start an activity in a new task, so the flag is
            // added on this path only.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            KlCore.getAppContext().startActivity(intent)
        }
    }
}

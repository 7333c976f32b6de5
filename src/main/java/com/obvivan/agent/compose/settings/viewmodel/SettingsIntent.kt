/*
 * Holds the settings screen's state as one data class extending BaseIntent, with most fields
 * wrapped in Compose MutableState so that reading a field's value in composition recomposes when a
 * writer sets it. Because the fields are state holders, a copy of this class shares the same
 * holders with the original. Only vipRight is a plain value; changing it needs a new instance.
 */
package com.obvivan.agent.compose.settings.viewmodel

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import com.obvivan.agent.capacity.account.data.UserInfo
import com.obvivan.agent.compose.base.BaseIntent

/**
 * Defaults: profile starts as an empty UserInfo rather than null, phoneNumber and switchHttpInput
 * start as "Unknown", gender starts as GENDER_MALE (genderCode 1), and both edit-enabled flags
 * start true.
 */
data class SettingsIntent(
    val profile: MutableState<UserInfo?> = mutableStateOf(UserInfo()),
    val floatingEnableState: MutableState<Boolean> = mutableStateOf(false),
    val randomEnableState: MutableState<Boolean> = mutableStateOf(false),

    val screenSharingEnableState: MutableState<Boolean> = mutableStateOf(false),

    val nameInput: MutableState<String> = mutableStateOf(""),
    val setProfileSuccess: MutableState<Boolean> = mutableStateOf(false),
    val userGender: MutableState<SettingsProfileGenderType> = mutableStateOf(SettingsProfileGenderType.GENDER_MALE),
    val phoneNumber: MutableState<String> = mutableStateOf("Unknown"),

    val phoneNumberTailInput: MutableState<String> = mutableStateOf(""),
    val accountLogoffNoticeContent: MutableState<String> = mutableStateOf(""),
    val showAccountLogoffDialog: MutableState<Boolean> = mutableStateOf(false),

    val switchHttpInput: MutableState<String> = mutableStateOf("Unknown"),
    val switchHttpState: MutableState<Boolean> = mutableStateOf(false),

    val optPlanSwitch: MutableState<Boolean> = mutableStateOf(false),
    val isShowOptPlanSwitchDialog: MutableState<Boolean> = mutableStateOf(false),

    val noticePermissionSwitch: MutableState<Boolean> = mutableStateOf(false),

    val showEditDialog: MutableState<Boolean> = mutableStateOf(false),

    val isLoading: MutableState<Boolean> = mutableStateOf(false),
    val nickNameError: MutableState<Boolean> = mutableStateOf(false),

    /**
     * With vipRight, the profile rows are editable only while their enabled flag is on.
     */
    val vipRight: Boolean = false,
    val isNicknameEnabled: MutableState<Boolean> = mutableStateOf(true),
    val isGenderEnabled: MutableState<Boolean> = mutableStateOf(true),
) : BaseIntent()

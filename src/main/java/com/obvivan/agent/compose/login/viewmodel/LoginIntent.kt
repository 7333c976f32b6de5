/*
 * Holds the login screen's state as Compose state holders that the UI observes and the view model
 * writes to. It covers privacy consent, phone number and verify-code entry with a resend
 * countdown, name and gender input, and notification-dialog and request-in-progress flags. Because
 * every property is a val, each holder stays the same object for the whole life of the intent, so
 * updates go through its value and Compose recomposes whatever reads it.
 */
package com.obvivan.agent.compose.login.viewmodel

import androidx.compose.runtime.mutableLongStateOf
import androidx.compose.runtime.mutableStateOf
import com.obvivan.agent.compose.base.BaseIntent
import com.obvivan.agent.compose.settings.viewmodel.SettingsProfileGenderType

/**
 * Extends BaseIntent and overrides equals, hashCode and toString by hand, since a plain class
 * would otherwise fall back to identity.
 */
class LoginIntent : BaseIntent() {
    //是否同意隐私协议
    val isPrivacyChecked = mutableStateOf(false)

    //是否展示隐私协议弹框
    val showPrivacyDialog = mutableStateOf(false)

    //输入的手机号
    val phoneNum = mutableStateOf("")

    //快捷登录功能
    val fastLoginState = mutableStateOf(true)

    //是否可以发送验证码
    val enableVerifyCode = mutableStateOf(false)

    //是否可以重新发送验证码
    val enableResend = mutableStateOf(false)

    //验证码下发后显示倒计时
    val showCountDown = mutableStateOf(false)

    //重新发送验证码的倒计时
    val resendCountDown = mutableLongStateOf(60L)

    //输入的验证码
    val verifyCode = mutableStateOf("")

    //输入的用户名称
    val nameInput = mutableStateOf("")

    //用户性别
    val userGender = mutableStateOf<SettingsProfileGenderType>(SettingsProfileGenderType.GENDER_MALE)

    //是否已选择性别
    val isGenderSelected = mutableStateOf(false)

    //昵称校验是否通过，未通过时 statusMessage 为提示
    val isNicknameCheckPass = mutableStateOf(true)
    val statusMessage = mutableStateOf("")

    //是否登录
    val isLogin = mutableStateOf(false)

    /**
     * The three mob holders below start empty and are compared, hashed and printed along with the
     * rest.
     */
    val mobPhone = mutableStateOf("")

    val mobPrivacyUrl = mutableStateOf("")

    val mobPrivacyName = mutableStateOf("")
    
    //是否展示通知权限弹框
    val isShowNotificationDialog = mutableStateOf(false)

    //验证码请求是否进行中
    val isRequesting = mutableStateOf(false)

    /**
     * Checks identity first, then the type, then compares the holders one at a time in declared
     * order and returns false at the first mismatch.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LoginIntent) return false

        if (isPrivacyChecked != other.isPrivacyChecked) return false
        if (showPrivacyDialog != other.showPrivacyDialog) return false
        if (phoneNum != other.phoneNum) return false
        if (fastLoginState != other.fastLoginState) return false
        if (enableVerifyCode != other.enableVerifyCode) return false
        if (enableResend != other.enableResend) return false
        if (showCountDown != other.showCountDown) return false
        if (resendCountDown != other.resendCountDown) return false
        if (verifyCode != other.verifyCode) return false
        if (nameInput != other.nameInput) return false
        if (userGender != other.userGender) return false
        if (isLogin != other.isLogin) return false
        if (mobPhone != other.mobPhone) return false
        if (mobPrivacyUrl != other.mobPrivacyUrl) return false
        if (mobPrivacyName != other.mobPrivacyName) return false
        if (isShowNotificationDialog != other.isShowNotificationDialog) return false
        if (isRequesting != other.isRequesting) return false

        return true
    }

    /**
     * Folds in the same holders, in the same order, as equals, so two instances equal under equals
     * also get equal hashes. Each step multiplies the result so far by 31 and adds the next hash,
     * so hashes 1 and then 2 give 31 * 1 + 2 = 33.
     */
    override fun hashCode(): Int {
        var result = isPrivacyChecked.hashCode()
        result = 31 * result + showPrivacyDialog.hashCode()
        result = 31 * result + phoneNum.hashCode()
        result = 31 * result + fastLoginState.hashCode()
        result = 31 * result + enableVerifyCode.hashCode()
        result = 31 * result + enableResend.hashCode()
        result = 31 * result + showCountDown.hashCode()
        result = 31 * result + resendCountDown.hashCode()
        result = 31 * result + verifyCode.hashCode()
        result = 31 * result + nameInput.hashCode()
        result = 31 * result + userGender.hashCode()
        result = 31 * result + isLogin.hashCode()
        result = 31 * result + mobPhone.hashCode()
        result = 31 * result + mobPrivacyUrl.hashCode()
        result = 31 * result + mobPrivacyName.hashCode()
        result = 31 * result + isShowNotificationDialog.hashCode()
        result = 31 * result + isRequesting.hashCode()
        return result
    }

    /**
     * Interpolates each holder itself rather than reading its value, so the output shows whatever
     * the holder's own toString returns.
     */
    override fun toString(): String {
        return "LoginIntent(isPrivacyChecked=$isPrivacyChecked, showPrivacyDialog=$showPrivacyDialog, " +
            "phoneNum=$phoneNum, fastLoginState=$fastLoginState, enableVerifyCode=$enableVerifyCode, " +
            "enableResend=$enableResend, showCountDown=$showCountDown, resendCountDown=$resendCountDown, " +
            "verifyCode=$verifyCode, nameInput=$nameInput, userGender=$userGender, isLogin=$isLogin, " +
            "mobPhone=$mobPhone, mobPrivacyUrl=$mobPrivacyUrl, mobPrivacyName=$mobPrivacyName, " +
            "isShowNotificationDialog=$isShowNotificationDialog, isRequesting=$isRequesting)"
    }
}

/*
 * Groups the login screen's events as types nested under one class, each of them implementing
 * Event. Events that carry input are data classes with a single field, and the rest are
 * singletons.
 */
package com.obvivan.agent.compose.login.viewmodel

import com.obvivan.agent.compose.base.Event

class PhoneLoginEvents {
    data class PrivacyChecked(val checked: Boolean): Event

    object PrivacyPolicy: Event

    object UserTerms: Event

    object PrivacyAgree: Event

    object PrivacyDisagree: Event

    data class PhoneNumInput(val phoneNum: String): Event

    /**
     * trigger when switch fast login
     */
    data class FastLoginStateChanged(val state: Boolean): Event

    //登录页面销毁
    object LoginExit: Event

    /**
     * A data object gets a generated toString that returns just its name, unlike the plain objects
     * here.
     */
    data object DeveloperOption: Event

    object RequestVerifyCode: Event

    data object PhoneLoginScreenResume: Event

    data object PhoneLoginScreenPause: Event
}

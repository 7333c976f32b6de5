/*
 * Groups the one-click login page's events as nested Event types, with OneLoginEvents acting only
 * as their namespace here; PrivacyChecked is the only event that carries data, the checkbox state.
 */
package com.obvivan.agent.compose.logincollect.viewmodel

import com.obvivan.agent.compose.base.Event

class OneLoginEvents {

    /**一键登录点击事件*/
    data object OneLoginClickEvent : Event

    /**本机号码点击事件*/
    data object PhoneLoginClickEvent : Event

    /** 阅读服务条款 */
    object UserTerms : Event

    /** 阅读隐私政策 */
    object PrivacyPolicy : Event

    /** 阅读隐私政策 */
    object MobPrivacyUrl : Event

    /** 同意服务条款 */
    object PrivacyAgree : Event

    /** 不同意服务条款 */
    object PrivacyDisagree : Event

    /**同意隐私协议事件*/
    data class PrivacyChecked(
        val checked: Boolean,
    ) : Event

    /** 滑动权限栏 */
    data object SwipePermissionBar : Event

    /**登录收集页面生命周期之: 已到达.*/
    data object LoginCollectScreenResume : Event


    /**
     * Carries no data, like every other event here except PrivacyChecked.
     */
    data object OnStop : Event
}

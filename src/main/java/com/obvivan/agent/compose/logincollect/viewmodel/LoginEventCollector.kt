/*
 * Translates each screen event into view-model actions: it sets LoginIntent flags, starts the
 * one-click login, opens web pages or navigates. handleEvents collects the flow into it, so emit
 * handles events one at a time, in order, on that composition's coroutine.
 */
package com.obvivan.agent.compose.logincollect.viewmodel

import android.util.Log
import com.obvivan.agent.bean.AppConfigInfoResp
import com.obvivan.agent.capacity.json.AgentJson
import com.obvivan.agent.capacity.permission.AgentPermissions
import com.obvivan.agent.capacity.tracker.AgentTracker
import com.obvivan.agent.compose.base.Event
import com.obvivan.agent.compose.login.ui.LoginNavDestination
import com.obvivan.agent.tools.MMKVManagerCore
import com.obvivan.agent.util.AgentRouterUtils
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.serialization.builtins.nullable

internal class LoginEventCollector(
    private val viewModel: LoginCollectViewModel
) : FlowCollector<Event> {
    override suspend fun emit(value: Event) {
        // Any Event that matches none of these branches is ignored.
        when (value) {
            is OneLoginEvents.OnStop -> {
                //退出界面，隐藏权限申请面板
                viewModel.intent.isShowNotificationDialog.value = false
            }

            is OneLoginEvents.PrivacyChecked -> viewModel.intent.isPrivacyChecked.value =
                value.checked

            is OneLoginEvents.PrivacyDisagree -> viewModel.intent.showPrivacyDialog.value = false

            is OneLoginEvents.PrivacyAgree -> {
                // Agreement must be set before oneClickLogin runs, because that method checks
                // isPrivacyChecked and would otherwise reopen the dialog.
                viewModel.intent.isPrivacyChecked.value = true
                viewModel.intent.showPrivacyDialog.value = false
                viewModel.oneClickLogin()
            }

            is OneLoginEvents.MobPrivacyUrl -> {
                // This opens whatever OneClickVerifyCallback stored. Before pre-verification
                // succeeds, these are the intent fields' initial values.
                AgentRouterUtils.openWebPage(
                    viewModel.intent.mobPrivacyName.value,
                    viewModel.intent.mobPrivacyUrl.value,
                )
            }

            is OneLoginEvents.UserTerms -> {
                // 从 mmkv 中取出，如果不存在就使用默认值
                val configJson = MMKVManagerCore.decodeString("app_config_h5", "")
                // The serializer is nullable, so a stored JSON null decodes to null. Malformed
                // JSON is logged and also yields null, so both cases fall back to the default
                // link.
                val config = try {
                    if (configJson.isNotEmpty()) {
                        AgentJson.json.decodeFromString(
                            AppConfigInfoResp.serializer().nullable,
                            configJson
                        )
                    } else {
                        null
                    }
                } catch (e: Throwable) {
                    Log.e("AgentJson", "decode failed, str: $configJson - ${e.message}")
                    null
                }
                // The fallback holds when there is no config, h5Conf or protocol is null, or
                // protocol is an empty string. In each case AgentPermissions.protocolUrl is
                // opened.
                var userAgreement = config?.h5Conf?.protocol ?: ""
                if (userAgreement.isEmpty()) {
                    userAgreement = AgentPermissions.protocolUrl
                }
                AgentRouterUtils.openWebPage(
                    "用户协议",
                    userAgreement,
                )
            }

            is OneLoginEvents.PrivacyPolicy -> {
                // 从 mmkv 中取出，如果不存在就使用默认值
                val configJson = MMKVManagerCore.decodeString("app_config_h5", "")
                // This is the same decoding as for UserTerms. A stored JSON null or a parse
                // failure yields null.
                val config = try {
                    if (configJson.isNotEmpty()) {
                        AgentJson.json.decodeFromString(
                            AppConfigInfoResp.serializer().nullable,
                            configJson
                        )
                    } else {
                        null
                    }
                } catch (e: Throwable) {
                    Log.e("AgentJson", "decode failed, str: $configJson - ${e.message}")
                    null
                }
                // The fallback holds when there is no config, h5Conf or policy is null, or policy
                // is empty. In each case AgentPermissions.privacyPolicyUrl is opened.
                var privacyPolicy = config?.h5Conf?.policy ?: ""
                if (privacyPolicy.isEmpty()) {
                    privacyPolicy = AgentPermissions.privacyPolicyUrl
                }
                AgentRouterUtils.openWebPage(
                    "隐私政策",
                    privacyPolicy,
                )
            }

            is OneLoginEvents.OneLoginClickEvent -> {
                // Unlike PrivacyAgree, consent is not set here, so an unchecked box opens the
                // privacy dialog instead of logging in.
                viewModel.oneClickLogin()
            }

            is OneLoginEvents.PhoneLoginClickEvent -> {
                // The login DI scope is not closed on this path.
                viewModel.globalNavAction.navigate(LoginNavDestination.PhoneLogin)
            }

            is OneLoginEvents.LoginCollectScreenResume -> {
                // This is tracked on every resume, not only on first entry.
                AgentTracker("enter_login_page").track()
            }

            is OneLoginEvents.SwipePermissionBar -> {
                //滑动时关闭权限面板
                viewModel.intent.isShowNotificationDialog.value = false
            }
        }
    }
}

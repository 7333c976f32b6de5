/*
 * Turns events from the phone login screen into changes on a shared LoginIntent, plus navigation,
 * toasts and tracking. The view model takes the intent from the login DI scope and returns it from
 * handleEvents, so the screen reads the same mutable state that the events write. A verification
 * code request goes through the presenter on viewModelScope. A successful request starts a
 * one-second countdown job, and while that job is active further requests are dropped. clear
 * cancels that job and then closes the DI scope.
 */
package com.obvivan.agent.compose.login.viewmodel

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.viewModelScope
import com.obvivan.agent.R
import com.obvivan.agent.bean.AppConfigInfoResp
import com.obvivan.agent.capacity.env.AgentEnvConfig
import com.obvivan.agent.capacity.json.AgentJson
import com.obvivan.agent.capacity.ktor.AgentBaseResponse
import com.obvivan.agent.capacity.permission.AgentPermissions
import com.obvivan.agent.capacity.tracker.AgentTracker
import com.obvivan.agent.capacity.vlog.VLOG
import com.obvivan.agent.compose.base.BaseViewModel
import com.obvivan.agent.compose.base.Event
import com.obvivan.agent.compose.base.GlobalNavController
import com.obvivan.agent.compose.base.agentApplication
import com.obvivan.agent.compose.developer.ui.DeveloperNavDestination
import com.obvivan.agent.compose.login.api.LoginApiPresenter
import com.obvivan.agent.compose.login.data.RequestVerifyCodeRespData
import com.obvivan.agent.compose.login.di.ChatLoginDiManager
import com.obvivan.agent.compose.login.tracker.LoginTracker
import com.obvivan.agent.compose.login.ui.LoginNavDestination
import com.obvivan.agent.compose.ui.navigateOnLaunch
import com.obvivan.agent.event.StartupActivityFinish
import com.obvivan.agent.tools.MMKVManagerCore
import com.obvivan.agent.util.AgentRouterUtils
import com.obvivan.agent.util.NetworkUtil
import com.obvivan.agent.util.ToastViewUtils
import java.util.regex.Pattern
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import kotlinx.serialization.decodeFromString
import org.greenrobot.eventbus.EventBus
import org.koin.core.scope.Scope

/**
 * The login DI scope must already exist when this is built, because the intent is read from it in
 * a property initializer.
 */
class PhoneLoginViewModel(
    private val globalNavAction: GlobalNavController,
    private val presenter: LoginApiPresenter,
) : BaseViewModel<LoginIntent>() {

    private val chatLoginScope: Scope = ChatLoginDiManager.getScope()
    /**
     * All screen state lives in this scope-provided object. clear closes the scope it comes from
     * and drops ChatLoginDiManager's reference to it.
     */
    val intent: LoginIntent = chatLoginScope.get()

    /**
     * Null until a request succeeds, and null again after clear. requestVerifyCode checks it and
     * refuses to send a new request while the job is active.
     */
    private val verifyCodeCountDown = mutableStateOf<Job?>(null)

    @Composable
    override fun handleEvents(flow: Flow<Event>): LoginIntent {
        // Collection starts once, when the composable enters composition, and stops when it
        // leaves. Events are handled one at a time, in the order they arrive.
        LaunchedEffect(Unit) {
            flow.collect { event ->
                when (event) {
                    is PhoneLoginEvents.PhoneNumInput -> {
                        intent.phoneNum.value = event.phoneNum
                        // Only the length is checked here, so any 11 characters enable the button.
                        // The real format check happens when the code is requested.
                        intent.enableVerifyCode.value =
                            intent.phoneNum.value.length == 11
                    }

                    is PhoneLoginEvents.RequestVerifyCode -> {
                        // In debug builds with fast login on, the screen goes straight to code
                        // entry. It skips validation, the network check and the request itself.
                        if (AgentEnvConfig.isDebugEnv() && intent.fastLoginState.value) {
                            globalNavAction.navigate(LoginNavDestination.VerifyCode)
                            AgentTracker("request_verify_code_click").apply {
                                putParam(false, "again")
                            }.track()
                            // return@collect ends handling of this event only; collection goes on
                            // with the next event.
                            return@collect
                        }

                        val phoneNumber = intent.phoneNum.value
                        // The number must be 11 digits: a 1, then a digit from 3 to 9, then nine
                        // more digits. For example, 13000000000 passes and 12000000000 fails.
                        if (!Pattern.matches(MOBILE_NUMBER_REGEX, phoneNumber)) {
                            ToastViewUtils.showToast(
                                6,
                                agentApplication.getString(R.string.agent_login_toast_mobile_number_bad_format)
                            )
                            return@collect
                        }

                        if (!NetworkUtil.isNetworkAvailable(agentApplication)) {
                            ToastViewUtils.showToast(
                                6,
                                agentApplication.getString(R.string.agent_login_toast_network_error)
                            )
                            return@collect
                        }

                        // Without prior consent the dialog is shown instead. PrivacyAgree later
                        // does the same navigation, tracking and request.
                        if (intent.isPrivacyChecked.value) {
                            // Navigation and tracking run before requestVerifyCode. They still
                            // happen when a running countdown makes that call return early.
                            globalNavAction.navigate(LoginNavDestination.VerifyCode)
                            AgentTracker("request_verify_code_click").apply {
                                putParam(false, "again")
                            }.track()
                            requestVerifyCode()
                        } else {
                            intent.showPrivacyDialog.value = true
                        }
                    }

                    is PhoneLoginEvents.PrivacyAgree -> {
                        intent.isPrivacyChecked.value = true
                        intent.showPrivacyDialog.value = false
                        globalNavAction.navigate(LoginNavDestination.VerifyCode)
                        AgentTracker("request_verify_code_click").apply {
                            putParam(false, "again")
                        }.track()
                        requestVerifyCode()
                    }

                    is PhoneLoginEvents.PrivacyDisagree -> {
                        intent.showPrivacyDialog.value = false
                        // Refusing the terms posts a StartupActivityFinish event on the default
                        // EventBus instead of leaving the user on this screen.
                        EventBus.getDefault().post(StartupActivityFinish())
                    }

                    is PhoneLoginEvents.PrivacyPolicy -> {
                        // The URL comes from the cached app_config_h5 JSON. A missing entry is
                        // decoded from an empty string, which fails. runCatching turns that and
                        // any other parse error into null, which ends as an empty url.
                        val url = runCatching { AgentJson.json.decodeFromString<AppConfigInfoResp>(
                            MMKVManagerCore.decodeString(
                                "app_config_h5",
                                ""
                            )
                        ) }.getOrNull()?.h5Conf?.policy ?: ""

                        AgentRouterUtils.openWebPage(
                            "隐私政策",
                            if(url.isEmpty()) AgentPermissions.privacyPolicyUrl else url
                        )
                    }

                    is PhoneLoginEvents.UserTerms -> {
                        val url = runCatching { AgentJson.json.decodeFromString<AppConfigInfoResp>(
                            MMKVManagerCore.decodeString(
                                "app_config_h5",
                                ""
                            )
                        ) }.getOrNull()?.h5Conf?.protocol ?: ""

                        // Uses the same lookup as the privacy policy, but reads the protocol field
                        // and falls back to the built-in terms address.
                        AgentRouterUtils.openWebPage(
                            "用户协议",
                            if(url.isEmpty()) AgentPermissions.protocolUrl else url
                        )
                    }

                    is PhoneLoginEvents.PhoneLoginScreenResume -> {
                        AgentTracker("enter_phone_login_page").track()
                    }

                    is PhoneLoginEvents.PrivacyChecked -> {
                        intent.isPrivacyChecked.value = event.checked
                    }

                    is PhoneLoginEvents.LoginExit -> {
                        globalNavAction.popBack()
                    }

                    is PhoneLoginEvents.FastLoginStateChanged -> {
                        intent.fastLoginState.value = event.state
                    }

                    is PhoneLoginEvents.DeveloperOption -> {
                        globalNavAction.navigate(DeveloperNavDestination.Developer)
                    }

                    else -> {}
                }
            }
        }
        return intent
    }

    private fun clear() {
        // The countdown is cancelled before the scope that holds its intent state is closed, so
        // the job never writes to a closed scope's object.
        verifyCodeCountDown.value?.cancel()
        verifyCodeCountDown.value = null

        // Close the login DI scope and drop the reference to it
        ChatLoginDiManager.currentScope?.close()
        ChatLoginDiManager.currentScope = null
    }

    private fun navToMain() {
        // Navigation is issued first; clear then stops the countdown and closes the login scope.
        globalNavAction.navigateOnLaunch("")
        clear()
    }

    private fun requestVerifyCode(again: Boolean = false) {
        // An active countdown means a code was sent less than a minute ago, so the request is
        // dropped without any message.
        if (verifyCodeCountDown.value?.isActive == true) {
            return
        }

        // Both handlers reset isRequesting, so it stays true only while the presenter call is
        // pending.
        intent.isRequesting.value = true

        presenter.requestVerificationCode(
            scope = viewModelScope,
            phoneNum = intent.phoneNum.value,
            successHandler = { resp ->
                intent.isRequesting.value = false
                requestVerifyCodeSuccess(
                    again = again,
                    data = resp.data ?: RequestVerifyCodeRespData(),
                )
            },
            failureHandler = { resp ->
                intent.isRequesting.value = false
                requestVerifyCodeFailed(resp = resp)
            },
        )
    }

    private fun requestVerifyCodeSuccess(
        again: Boolean = false,
        data: RequestVerifyCodeRespData
    ) {
        // Every success shows a toast and is tracked, then the 60-second resend countdown starts
        // again.
        ToastViewUtils.showToast(6, "验证码已发送")

        if (again) {
            LoginTracker.trackRequestVerifyCodeAgain(
                failReason = "",
                isSuccess = true,
            )
        } else {
            LoginTracker.trackRequestVerifyCode(
                failReason = "",
                isSuccess = true,
            )
        }

        startCountDown()
    }

    private fun requestVerifyCodeFailed(
        again: Boolean = false,
        resp: AgentBaseResponse<RequestVerifyCodeRespData>
    ) {
        // The server message is shown to the user and also logged.
        ToastViewUtils.showToast(6, resp.message)
        VLOG.error(TAG, resp.message, true)

        val trace = resp.trace
        val errorCode = resp.code
        val message = resp.message

        // failReason packs code, trace and message into one string, for example "code: 500,
        // trace:abc message: busy".
        if (again) {
            LoginTracker.trackRequestVerifyCodeAgain(
                failReason = "code: $errorCode, trace:$trace message: $message",
                isSuccess = false,
            )
        } else {
            LoginTracker.trackRequestVerifyCode(
                failReason = "code: $errorCode, trace:$trace message: $message",
                isSuccess = false,
            )
        }
    }

    private fun startCountDown() {
        // Timeline: 60 shows at once, 59 after one second, and so on down to 0 at sixty seconds,
        // when the countdown is hidden. The loop starts at 59 because 60 is already set here.
        intent.resendCountDown.value = 60L
        intent.showCountDown.value = true

        // Cancelling any earlier job means only one timer writes resendCountDown.
        verifyCodeCountDown.value?.cancel()

        verifyCodeCountDown.value = viewModelScope.launch {
            var countdown = 59
            delay(1000)
            while (true) {
                intent.resendCountDown.value =
                    countdown.toLong()
                countdown--
                if (countdown < 0) {
                    // This runs inside the job itself and hides the countdown; break then ends the
                    // loop.
                    stopCountDown()
                    break
                }
                delay(1000)
            }
        }
    }

    private fun stopCountDown() {
        intent.showCountDown.value = false
        verifyCodeCountDown.value?.cancel()
    }

    companion object {
        private const val USER_NAME_REGEX = "^[a-zA-Z0-9_\\u4e00-\\u9fa5]+$"
        private const val MOBILE_NUMBER_REGEX = "^1[3-9]\\d{9}$"
    }
}

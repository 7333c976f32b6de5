package com.obvivan.agent.compose.login.viewmodel

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.lifecycle.viewModelScope
import com.obvivan.agent.capacity.account.AgentAccount
import com.obvivan.agent.capacity.account.data.UserInfo
import com.obvivan.agent.capacity.ktor.AgentBaseResponse
import com.obvivan.agent.capacity.tracker.VolcanoAppLog
import com.obvivan.agent.capacity.vlog.VLOG
import com.obvivan.agent.compose.base.BaseViewModel
import com.obvivan.agent.compose.base.Event
import com.obvivan.agent.compose.base.GlobalNavController
import com.obvivan.agent.compose.login.api.LoginApiPresenter
import com.obvivan.agent.compose.login.data.RequestVerifyCodeRespData
import com.obvivan.agent.compose.login.data.VerifyCodeLoginReq
import com.obvivan.agent.compose.login.di.ChatLoginDiManager
import com.obvivan.agent.compose.login.tracker.LoginTracker
import com.obvivan.agent.compose.ui.navigateOnLaunch
import com.obvivan.agent.util.ToastViewUtils
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

/**
 * Drives the verification-code screen: it logs in once six digits are entered, resends the code
 * after the 60-second countdown and leaves the page on exit.
 */
class VerifyCodeViewModel(
    private val globalNavAction: GlobalNavController,
    private val presenter: LoginApiPresenter,
) : BaseViewModel<LoginIntent>() {

    /**
     * Shared through the login DI scope, so the phone number typed on the previous page is the
     * one shown and sent here.
     */
    val intent: LoginIntent = ChatLoginDiManager.getScope().get()

    private var countDownJob: Job? = null

    @Composable
    override fun handleEvents(flow: Flow<Event>): LoginIntent {
        // The Unit key collects once while the screen is in composition.
        LaunchedEffect(Unit) {
            flow.collect { event ->
                when (event) {
                    is VerifyCodeEvents.VerifyCodeInput -> {
                        intent.verifyCode.value = event.verifyCode
                        // The sixth digit submits at once; the screen has no login button.
                        if (event.verifyCode.length == 6) {
                            login()
                        }
                    }

                    is VerifyCodeEvents.VerifyCodeResend -> requestVerifyCode()

                    is VerifyCodeEvents.VerifyCodeExit -> globalNavAction.popBack()
                }
            }
        }
        return intent
    }

    private fun login() {
        val req = VerifyCodeLoginReq(
            phone = intent.phoneNum.value,
            code = intent.verifyCode.value.toInt(),
            deviceId = VolcanoAppLog.getDid2(),
        )
        @Suppress("UNCHECKED_CAST")
        presenter.login(
            viewModelScope,
            req,
            VerifyCodeResponseHandler(this, 0) as (AgentBaseResponse<UserInfo>) -> Unit,
            VerifyCodeResponseHandler(this, 1) as (AgentBaseResponse<UserInfo>) -> Unit,
        )
    }

    /**
     * A reply without data, or without either token, counts as a failed login.
     */
    fun onVerifyCodeLoginResult(resp: AgentBaseResponse<UserInfo>) {
        val data = resp.data
        if (data == null || data.accessToken.isEmpty() || data.refreshToken.isEmpty()) {
            onVerifyCodeLoginError(resp)
            return
        }

        AgentAccount.setUserInfo(data)
        AgentAccount.setAccessToken(data.accessToken)
        AgentAccount.setRefreshToken(data.refreshToken)
        loginTracker(data, isSuccess = true, failReason = "")

        // Navigation waits until the profile is fetched, so the launch check sees the user name.
        viewModelScope.launch {
            AgentAccount.refreshUserInfo()
            globalNavAction.navigateOnLaunch("")
            clear()
        }
    }

    /**
     * The typed code is cleared so the user can enter it again.
     */
    fun onVerifyCodeLoginError(resp: AgentBaseResponse<UserInfo>) {
        ToastViewUtils.showToast(6, resp.message)
        VLOG.d(TAG, resp.message, true)
        intent.verifyCode.value = ""
        loginTracker(
            resp.data ?: UserInfo(),
            isSuccess = false,
            failReason = "code: ${resp.code}, trace:${resp.trace} message: ${resp.message}"
        )
    }

    fun onRequestVerifyCodeError(resp: AgentBaseResponse<RequestVerifyCodeRespData>) {
        ToastViewUtils.showToast(6, resp.message)
        VLOG.e(TAG, resp.message, true)
        LoginTracker.trackRequestVerifyCodeAgain(
            failReason = "code: ${resp.code}, trace:${resp.trace} message: ${resp.message}",
            isSuccess = false,
        )
    }

    /**
     * Resending is only possible once the countdown has ended and enableResend is back on.
     */
    private fun requestVerifyCode() {
        if (countDownJob?.isActive == true) {
            return
        }
        @Suppress("UNCHECKED_CAST")
        presenter.requestVerificationCode(
            viewModelScope,
            intent.phoneNum.value,
            {
                ToastViewUtils.showToast(6, "验证码已发送")
                LoginTracker.trackRequestVerifyCodeAgain(failReason = "", isSuccess = true)
                startCountDown()
            },
            VerifyCodeResponseHandler(this, 2) as (AgentBaseResponse<RequestVerifyCodeRespData>) -> Unit,
        )
    }

    private fun startCountDown() {
        intent.enableResend.value = false
        intent.showCountDown.value = true
        intent.resendCountDown.longValue = 60L
        countDownJob?.cancel()
        countDownJob = viewModelScope.launch {
            while (intent.resendCountDown.longValue > 0) {
                delay(1000)
                intent.resendCountDown.longValue -= 1
            }
            intent.showCountDown.value = false
            intent.enableResend.value = true
        }
    }

    /**
     * firstLogin chooses a register or a login event. The method is always "verify_code".
     */
    private fun loginTracker(data: UserInfo, isSuccess: Boolean, failReason: String) {
        if (data.firstLogin) {
            LoginTracker.trackRegisterSubmit("verify_code", failReason = failReason, isSuccess = isSuccess)
        } else {
            LoginTracker.trackLoginSubmit("verify_code", failReason = failReason, isSuccess = isSuccess)
        }
    }

    /**
     * The countdown writes to the scoped intent, so it stops before the login scope is closed.
     */
    private fun clear() {
        countDownJob?.cancel()
        countDownJob = null
        ChatLoginDiManager.currentScope?.close()
        ChatLoginDiManager.currentScope = null
    }
}

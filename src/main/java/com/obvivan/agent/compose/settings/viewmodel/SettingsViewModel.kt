/*
 * Backs the settings screen: one SettingsIntent holds the observable values the UI reads, and the
 * methods here launch network calls in viewModelScope and write their results back into it. A
 * profile save goes through setProfileAgentPostAsync, which posts the request, switches to the
 * main thread and calls setProfileResult. Logout, logoff and the logoff notice use request helpers
 * with callbacks, and the notice text fills its dialog through onLogoffNoticeContentLoaded. UI
 * events reach EventCollector only while handleEvents is in composition.
 */
package com.obvivan.agent.compose.settings.viewmodel

import android.content.ClipData
import android.content.ClipboardManager
import android.util.Log
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.lifecycle.viewModelScope
import com.obvivan.agent.R
import com.obvivan.agent.capacity.account.AgentAccount
import com.obvivan.agent.capacity.account.data.LogoutOrLogoffReq
import com.obvivan.agent.capacity.account.data.SetUserProfileReq
import com.obvivan.agent.capacity.account.data.UserInfo
import com.obvivan.agent.capacity.env.AgentEnvConfig
import com.obvivan.agent.capacity.ktor.AgentBaseResponse
import com.obvivan.agent.capacity.tracker.VolcanoAppLog
import com.obvivan.agent.compose.base.BaseViewModel
import com.obvivan.agent.compose.base.Event
import com.obvivan.agent.compose.base.agentApplication
import com.obvivan.agent.compose.main.repo.IAgreementRepo
import com.obvivan.agent.compose.settings.SettingsEventHandler
import com.obvivan.agent.compose.settings.api.SettingsApiPresenter
import com.obvivan.agent.compose.settings.model.ContentResourceReq
import com.obvivan.agent.compose.vm.repo.VmDeviceRepo
import com.obvivan.agent.tools.KlCore
import com.obvivan.agent.util.ToastViewUtils
import io.ktor.client.statement.HttpResponse
import io.ktor.http.HttpMethod
import io.ktor.http.Parameters
import io.ktor.util.StringValues
import io.ktor.util.StringValuesImpl
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import org.koin.core.component.inject

class SettingsViewModel : BaseViewModel<SettingsIntent>() {

    /**
     * There is one instance for the view model's whole life. handleEvents returns this same
     * object, so the screen and every method here read and write one shared set of state values.
     */
    val intent: SettingsIntent = SettingsIntent()

    internal val agreementRepoImpl: IAgreementRepo by inject()

    private val vmDeviceRepo: VmDeviceRepo by inject()

    /**
     * Keyed on Unit, so events are collected once, one at a time, by the settings collector.
     */
    @Composable
    override fun handleEvents(events: Flow<Event>): SettingsIntent {
        // Collection is tied to this composable. Leaving composition cancels it, and coming back
        // starts a new collector over the same view model.
        LaunchedEffect(Unit) {
            events.collect(EventCollector(this@SettingsViewModel))
        }
        return intent
    }

    /**
     * 处理设置用户资料接口的响应，在主线程中调用。
     */
    internal suspend fun setProfileResult(
        response: HttpResponse,
        result: AgentBaseResponse<UserInfo>,
        self: SettingsViewModel,
        name: String?,
        gender: Int,
    ) {
        // This runs first, on the main thread, so loading ends for every decoded answer, including
        // the special result codes. A null name is passed on as an empty string.
        self.intent.isLoading.value = false
        // The profile fields and the stored account take the server's copy.
        SetProfileResult(response, result, self, name ?: "", gender).invoke(self.viewModelScope)
    }

    /**
     * Fills the profile fields from the account's user info. Gender code 2 shows as female, 0 as
     * undisclosed and any other as male.
     */
    fun initProfile(userInfo: UserInfo) {
        intent.profile.value = userInfo
        intent.nameInput.value = userInfo.userName
        intent.phoneNumber.value = userInfo.userPhone
        // For example, gender 1, 3 or -1 all fall to the last branch and show as male.
        intent.userGender.value = if (userInfo.gender == 2) {
            SettingsProfileGenderType.GENDER_FEMALE
        } else if (userInfo.gender == 0) {
            SettingsProfileGenderType.GENDER_UNDISCLOSED
        } else {
            SettingsProfileGenderType.GENDER_MALE
        }
    }

    /**
     * Saves name and gender for the user; loading stays on until the response or an error clears
     * it.
     */
    fun setProfile(userId: String, gender: Int, name: String) {
        intent.isLoading.value = true
        viewModelScope.launch {
            // Name and gender go once in the request body and again as plain arguments, which
            // setProfileResult receives after the response.
            setProfileAgentPostAsync(
                baseUrl = AgentEnvConfig.baseUrl,
                method = HttpMethod.Post,
                request = SetUserProfileReq(userId = userId, userName = name, gender = gender),
                self = this@SettingsViewModel,
                name = name,
                gender = gender,
            )
        }
    }

    /**
     * 退出登录
     */
    fun logout() {
        viewModelScope.launch {
            // The user id is read from AgentAccount when the coroutine runs. Headers and query
            // parameters are empty, and the trailing lambda passes the response and decoded body
            // to handleLogoutResponse.
            logoutPost(
                AgentEnvConfig.baseUrl,
                HttpMethod.Post,
                LogoutOrLogoffReq(userId = AgentAccount.userInfo.userId),
                StringValuesImpl(),
                Parameters.Empty,
            ) { response, body ->
                handleLogoutResponse(response, body)
            }
        }
    }

    /**
     * 注销账号; the phone tail the user typed goes with the request.
     */
    fun logoff() {
        viewModelScope.launch {
            // Unlike logout, no response callback is passed here. The tail number is read from the
            // input field when the coroutine runs.
            logoffRequest(
                AgentEnvConfig.baseUrl,
                HttpMethod.Post,
                LogoutOrLogoffReq(
                    userId = AgentAccount.userInfo.userId,
                    tailNum = intent.phoneNumberTailInput.value,
                ),
                StringValuesImpl(),
                Parameters.Empty,
            )
        }
    }

    /**
     * 请求注销须知; the loaded text opens the logoff notice dialog.
     */
    fun requestLogoffNotice() {
        viewModelScope.launch {
            // One lambda serves both business and HTTP failures, so the user sees the same
            // request-failed toast for either.
            val onError = {
                ToastViewUtils.showToast(Log.ERROR, agentApplication.getString(R.string.h_account_account_request_fail))
            }
            // A new presenter is created for each call, and it asks only for the resource key
            // user_write_off_notice.
            SettingsApiPresenter().requestLogoffNotice(
                AgentEnvConfig.baseUrl,
                HttpMethod.Post,
                ContentResourceReq(resourceKeys = listOf("user_write_off_notice")),
                StringValues.Empty,
                Parameters.Empty,
                onNotice = SettingsEventHandler(this@SettingsViewModel, 1),
                onBusinessError = onError,
                onHttpError = onError,
            )
        }
    }

    /**
     * Shows the loaded logoff notice text in its dialog.
     */
    fun onLogoffNoticeContentLoaded(content: String) {
        intent.accountLogoffNoticeContent.value = content
        intent.showAccountLogoffDialog.value = true
    }

    /**
     * Opens the switch-http dialog; it stays open until switchHttpState is set false again.
     */
    fun switchHttp() {
        intent.switchHttpState.value = true
    }

    fun copyDid() {
        copyText(VolcanoAppLog.getDid2())
    }

    fun copyVmId() {
        // Before init info has loaded, the VM id is null, so an empty string is copied and the
        // toast still shows.
        copyText(vmDeviceRepo.deviceData.initInfo.value?.vmId ?: "")
    }

    private fun copyText(text: String) {
        val clipboardManager = KlCore.getContext().getSystemService("clipboard") as ClipboardManager
        // setPrimaryClip replaces whatever clip the clipboard held before.
        clipboardManager.setPrimaryClip(ClipData.newPlainText("label", text))
        ToastViewUtils.showToast(6, "已复制")
    }

}

package com.obvivan.agent.compose.settings.viewmodel

import com.obvivan.agent.capacity.account.data.UserInfo
import com.obvivan.agent.capacity.ktor.AgentBaseResponse
import io.ktor.client.statement.HttpResponse

/**
 * Settings screen state lives in intent. Network helpers get this instance passed to them as self.
 */
class SettingsViewModel(
    application: ExtApplication,
) : AgentViewModel<SettingsIntent>(application) {

    override val intent: SettingsIntent = SettingsIntent()

    /**
     * 处理设置用户资料接口的响应，在主线程中调用。
     */
    internal fun setProfileResult(
        response: HttpResponse,
        result: AgentBaseResponse<UserInfo>,
        self: SettingsViewModel,
        name: String?,
        gender: Int,
    ) {
        // This runs for every response code, so loading ends after both success and business
        // errors.
        self.intent.isLoading.value = false
    }

}

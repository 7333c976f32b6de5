package com.obvivan.agent.compose.settings.viewmodel

import com.obvivan.agent.capacity.account.AgentAccount
import com.obvivan.agent.capacity.account.data.UserInfo
import com.obvivan.agent.capacity.ktor.AgentBaseResponse
import com.obvivan.agent.util.ToastViewUtils
import io.ktor.client.statement.HttpResponse
import io.ktor.http.isSuccess
import kotlinx.coroutines.CoroutineScope

/**
 * Applies a profile-update response. Local state and the stored account change only when the HTTP
 * status succeeds and data is non-null.
 */
internal class SetProfileResult(
    private val response: HttpResponse,
    private val baseResponse: AgentBaseResponse<UserInfo>,
    private val model: SettingsViewModel,
    private val name: String,
    private val gender: Int
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val success = response.status.isSuccess()
        val message = baseResponse.message
        if (success) {
            val userInfo = this.baseResponse.data
            if (userInfo != null) {
                // Only fields the user changed are taken from the server copy. A null server name
                // keeps the current input.
                if (this.name != this.model.intent.userInfo.value.userName) {
                    this.model.intent.name.value = userInfo.userName ?: this.model.intent.name.value
                }
                if (this.gender != this.model.intent.userInfo.value.gender) {
                    // Any gender code other than 2 maps to male.
                    var value: SettingsProfileGenderType = SettingsProfileGenderType.GENDER_MALE
                    val newGender = userInfo.gender
                    if (newGender == 2) {
                        value = SettingsProfileGenderType.GENDER_FEMALE
                    }
                    this.model.intent.genderType.value = value
                }
                // The stored account is rebuilt from the intent values, so fields the user left
                // unchanged keep their local values.
                AgentAccount.setUserInfo(
                    this.model.intent.userInfo.value.copy(
                        userName = this.model.intent.name.value,
                        gender = this.model.intent.genderType.value.genderCode
                    )
                )
                this.model.intent.profileSaved.value = true
            } else {
                ToastViewUtils.showToast(6, message)
                this.model.intent.profileSaved.value = false
                // profileSubmitting is reset only on this branch. The HTTP-failure branch leaves
                // it as is.
                this.model.intent.profileSubmitting.value = false
            }
        } else {
            ToastViewUtils.showToast(6, message)
            this.model.intent.profileSaved.value = false
        }
    }
}

/*
 * Applies the outcome of a profile update to the settings state once the response body is decoded.
 * On HTTP success with user data, it refreshes the name input and the gender selection only where
 * the submitted value differs from the current profile. It then writes both into the stored
 * account and flags success. When the status fails or the data is null, it shows the server
 * message as a toast and clears both the success and loading flags.
 */
package com.obvivan.agent.compose.settings.viewmodel

import com.obvivan.agent.capacity.account.AgentAccount
import com.obvivan.agent.capacity.account.data.UserInfo
import com.obvivan.agent.capacity.ktor.AgentBaseResponse
import com.obvivan.agent.util.ToastViewUtils
import io.ktor.client.statement.HttpResponse
import io.ktor.http.isSuccess
import kotlinx.coroutines.CoroutineScope

internal class SetProfileResult(
    private val response: HttpResponse,
    private val baseResponse: AgentBaseResponse<UserInfo>,
    private val model: SettingsViewModel,
    private val name: String,
    private val gender: Int
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // Success is judged by the HTTP status alone; the code field of the body is not checked
        // here.
        val success = response.status.isSuccess()
        val message = baseResponse.message
        if (success) {
            val userInfo = this.baseResponse.data
            if (userInfo != null) {
                // If the server returns a null user name, the name input keeps its current text.
                if (this.name != this.model.intent.profile.value?.userName) {
                    this.model.intent.nameInput.value = userInfo.userName ?: this.model.intent.nameInput.value
                }
                if (this.gender != this.model.intent.profile.value?.gender) {
                    // Gender code 2 maps to female, 0 to undisclosed and any other to male.
                    var value: SettingsProfileGenderType = SettingsProfileGenderType.GENDER_MALE
                    // For example, a returned gender of 1 matches neither check and leaves
                    // GENDER_MALE selected.
                    val newGender = userInfo.gender
                    if (newGender == 2) {
                        value = SettingsProfileGenderType.GENDER_FEMALE
                    } else if (newGender == 0) {
                        value = SettingsProfileGenderType.GENDER_UNDISCLOSED
                    }
                    this.model.intent.userGender.value = value
                }
                // Only name and gender of the stored account change; its other fields stay.
                AgentAccount.setUserInfo(
                    AgentAccount.userInfo.copy(
                        userName = this.model.intent.nameInput.value,
                        gender = this.model.intent.userGender.value.genderCode
                    )
                )
                this.model.intent.setProfileSuccess.value = true
            } else {
                ToastViewUtils.showToast(6, message)
                this.model.intent.setProfileSuccess.value = false
                // isLoading is reset on this branch and on the HTTP-failure branch.
                this.model.intent.isLoading.value = false
            }
        } else {
            ToastViewUtils.showToast(6, message)
            this.model.intent.setProfileSuccess.value = false
            this.model.intent.isLoading.value = false
        }
    }
}

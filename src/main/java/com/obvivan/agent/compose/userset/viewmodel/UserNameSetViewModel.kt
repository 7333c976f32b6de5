/*
 * Turns name-screen events into shared screen state and submits the chosen name. Each text edit
 * updates the name, its counter and the button flag together. A confirm first checks length, then
 * allowed characters, and only then calls setProfile. On success it navigates and stores the
 * returned user info. Check failures and server or request errors show a toast.
 */
package com.obvivan.agent.compose.userset.viewmodel

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.lifecycle.viewModelScope

import com.obvivan.agent.tools.KlCore
import com.obvivan.agent.R
import com.obvivan.agent.capacity.account.AgentAccount
import com.obvivan.agent.capacity.account.data.UserInfo
import com.obvivan.agent.capacity.vlog.VLOG
import com.obvivan.agent.compose.base.BaseViewModel
import com.obvivan.agent.compose.base.Event
import com.obvivan.agent.compose.base.GlobalNavController
import com.obvivan.agent.compose.login.api.LoginApiPresenter
import com.obvivan.agent.compose.ui.navigateOnLaunch
import com.obvivan.agent.util.ToastViewUtils

import java.util.regex.Pattern

import kotlinx.coroutines.flow.Flow

import org.koin.core.component.inject

class UserNameSetViewModel: BaseViewModel<UserNameSetIntent>() {

    private val globalNavAction: GlobalNavController by inject()

    private val api: LoginApiPresenter by inject()

    val intent : UserNameSetIntent = UserNameSetIntent()

    companion object {
        // Accepts one or more ASCII letters, digits, underscores or CJK ideographs in U+4E00 to
        // U+9FA5, so an empty name fails the match.
        private const val USER_NAME_REGEX = "^[a-zA-Z0-9_\\u4e00-\\u9fa5]+\$"
    }

    @Composable
    override fun handleEvents(flow: Flow<Event>): UserNameSetIntent {
        // Keyed on Unit, so the flow is collected once while the composable stays in composition
        // and is cancelled when it leaves.
        LaunchedEffect(Unit) {
            flow.collect {
                when (it) {
                    is UserNameSetEvents.UserNameConfirmEvent -> {
                        setUserName()
                    }
                    is UserNameSetEvents.UserNameEvent -> {
                        intent.userName.value = it.userName
                        // The counter shows the typed length over the limit, e.g. "abc" gives
                        // "3/12"; the input is not cut here, so it can read above 12.
                        intent.userNameLength.value = "${intent.userName.value.length}/12"
                        intent.btnEnable.value = intent.userName.value.isNotEmpty()
                    }
                    else -> {}
                }
            }
        }
        return intent
    }

    /**
     * Тексттің ұзындығы тексеруін тексеру
     */
    private fun isValidLengthUserName(userName: String): Boolean {
        return userName.length <= 12
    }

    /**
     * Текстте белгілерге рұқсат етілген
     */
    private fun isValidUserName(userName: String): Boolean {
        return Pattern.matches(USER_NAME_REGEX, userName)
    }

    /**
     * Пайдаланушы атын орнату
     */
    private fun setUserName() {
        // Length is checked first, so a 13-character name gets the length toast even if it also
        // holds disallowed characters.
        if (!isValidLengthUserName(intent.userName.value)) {
            ToastViewUtils.showToast(6, KlCore.getAppContext().getString(R.string.account_name_max_length))
            return
        }
        if (!isValidUserName(intent.userName.value)) {
            ToastViewUtils.showToast(6, KlCore.getAppContext().getString(R.string.account_name_regex_error))
            return
        }
        api.setProfile(
            viewModelScope,
            gender = 0,
            userName = intent.userName.value,
            {
                if (it.code != 0) {
                    ToastViewUtils.showToast(6, it.message)
                } else {
                    globalNavAction.navigateOnLaunch("")
                    // A null data value stores an empty UserInfo instead of leaving the previous
                    // account info in place.
                    AgentAccount.setUserInfo(it.data as UserInfo? ?: UserInfo())
                }
            },
            {
                val message = it.message
                ToastViewUtils.showToast(6, message)
                // The error callback both toasts and logs the same message.
                VLOG.e(TAG, message, true)
            }
        )
    }
}

/*
 * Runs the profile-setup step of login. A composable collects UI events, writes nickname and
 * gender into the LoginIntent taken from the login scope, and returns that intent as screen state.
 * Confirm checks the nickname locally and then sends it, while skip sends code 0 with an empty
 * name. Both paths end in navToMain, which navigates and then closes the login scope.
 */
package com.obvivan.agent.compose.login.viewmodel

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.lifecycle.viewModelScope
import com.blankj.utilcode.util.ToastUtils
import com.obvivan.agent.R
import com.obvivan.agent.compose.base.BaseViewModel
import com.obvivan.agent.compose.base.Event
import com.obvivan.agent.compose.base.GlobalNavController
import com.obvivan.agent.compose.login.api.LoginApiPresenter
import com.obvivan.agent.compose.login.di.ChatLoginDiManager
import com.obvivan.agent.compose.settings.viewmodel.SettingsProfileGenderType
import com.obvivan.agent.compose.ui.navigateOnLaunch
import com.obvivan.agent.tools.KlCore
import java.util.regex.Pattern
import kotlinx.coroutines.flow.Flow
import org.koin.core.component.inject
import org.koin.core.scope.Scope

class ProfileSetViewModel : BaseViewModel<LoginIntent>() {
    private val chatLoginScope: Scope = ChatLoginDiManager.getScope()
    internal val intent = chatLoginScope.get<LoginIntent>()
    private val presenter: LoginApiPresenter by inject()
    private val globalNavAction: GlobalNavController by inject()

    @Composable
    override fun handleEvents(flow: Flow<Event>): LoginIntent {
        // Keyed on Unit, so collection starts once on entering composition and stops when the
        // composable leaves.
        LaunchedEffect(Unit) {
            flow.collect {
                when (it) {
                    is ProfileSetEvents.NickNameSet -> {
                        intent.nameInput.value = it.nickName
                    }
                    is ProfileSetEvents.GenderSet -> {
                        // The picker sends its label; only "男" maps to male.
                        intent.userGender.value = if (it.gender == "男") {
                            SettingsProfileGenderType.GENDER_MALE
                        } else {
                            SettingsProfileGenderType.GENDER_FEMALE
                        }
                        // This flag records that a pick happened, apart from the gender value
                        // itself.
                        intent.isGenderSelected.value = true
                    }
                    is ProfileSetEvents.ProfileSetConfirm -> {
                        // Length is counted in UTF-16 units and checked before the format, so a
                        // 16-letter name gets the length message, not the format one.
                        if(intent.nameInput.value.length > 15 ){
                            ToastUtils.showShort(R.string.login_nickname_length_invliad)
                            showNicknameError(R.string.login_nickname_length_invliad)
                            // This ends handling of this one event only; the flow keeps being
                            // collected.
                            return@collect
                        }

                        // Only letters, digits, underscores and CJK characters are allowed
                        if(!Pattern.matches("^[a-zA-Z0-9_\\u4e00-\\u9fa5]+$", intent.nameInput.value)){
                            // An empty nickname also fails here, because the pattern needs at
                            // least one character.
                            ToastUtils.showShort(R.string.login_nickname_format_invliad)
                            showNicknameError(R.string.login_nickname_format_invliad)
                            return@collect
                        }

                        // The gender defaults to male, so a confirm without a pick sends code 1.
                        presenter.setProfile(viewModelScope, intent.userGender.value.genderCode, intent.nameInput.value, {
                        }, ProfileSetErrorHandler(this@ProfileSetViewModel, 0))
                        // Navigation happens as soon as the request is started, without waiting
                        // for its result; failures reach only the error handler.
                        navToMain()
                    }
                    is ProfileSetEvents.ClearErrorMessage -> {
                        intent.isNicknameCheckPass.value = true
                    }
                    is ProfileSetEvents.SkipEvent -> {
                        // Skip bypasses both nickname checks and passes 1 to the error handler,
                        // where confirm passes 0.
                        presenter.setProfile(viewModelScope, 0, "", {
                        }, ProfileSetErrorHandler(this@ProfileSetViewModel, 1))
                        navToMain()
                    }
                }
            }
        }
        return intent
    }

    /**
     * Shows the nickname check failure with the given text until ClearErrorMessage.
     */
    private fun showNicknameError(resId: Int) {
        intent.statusMessage.value = KlCore.getAppContext().getString(resId)
        intent.isNicknameCheckPass.value = false
    }

    private fun clear(){
        // The ?. makes this do nothing when there is no current scope.
        ChatLoginDiManager.currentScope?.close()
        ChatLoginDiManager.currentScope = null
    }

    internal fun navToMain(){
        // Navigation is issued before the scope is closed.
        globalNavAction.navigateOnLaunch("")
        clear()
    }
}

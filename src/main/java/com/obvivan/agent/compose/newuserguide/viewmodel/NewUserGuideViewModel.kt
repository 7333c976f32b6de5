/*
 * Drives the onboarding flow that asks a new user for a user name, then shows the user agreement
 * with a countdown, then the OptPlan prompt, before navigating on through the global navigator.
 * The starting step is picked once in init from the stored account name and the agreement setting.
 * Later steps are advanced by events collected in handleEvents or by the server reply in
 * setUserName. All screen state lives in the single NewUserGuideIntent, which every handler writes
 * to and handleEvents returns to the composable. The agreement countdown runs in viewModelScope
 * whenever the step becomes UserAgree.
 */
package com.obvivan.agent.compose.newuserguide.viewmodel

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.text.TextRange
import androidx.lifecycle.viewModelScope
import com.obvivan.agent.R
import com.obvivan.agent.capacity.account.AgentAccount
import com.obvivan.agent.capacity.account.data.UserInfo
import com.obvivan.agent.capacity.permission.AgentPermissions
import com.obvivan.agent.capacity.tracker.AgentTracker
import com.obvivan.agent.capacity.vlog.VLOG
import com.obvivan.agent.compose.base.BaseViewModel
import com.obvivan.agent.compose.base.Event
import com.obvivan.agent.compose.base.GlobalNavController
import com.obvivan.agent.compose.base.agentApplication
import com.obvivan.agent.compose.login.api.LoginApiPresenter
import com.obvivan.agent.compose.main.repo.IAgreementRepo
import com.obvivan.agent.compose.ui.navigateOnLaunch
import com.obvivan.agent.setting.AgentUserSetting
import com.obvivan.agent.tools.MMKVManagerCore
import com.obvivan.agent.util.AgentRouterUtils
import com.obvivan.agent.util.ToastViewUtils
import java.util.regex.Pattern
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import org.koin.core.component.inject

class NewUserGuideViewModel : BaseViewModel<NewUserGuideIntent>() {

    companion object {
        /**
         * Upper bound on name length: it truncates typed input, rejects names on confirm, and is
         * the denominator of the counter text.
         */
        const val MAX_NAME_INPUT_LEN = 12
        private const val USER_NAME_REGEX = "^[a-zA-Z0-9_\\u4e00-\\u9fa5]+$"
    }

    private fun isValidLengthUserName(name: String): Boolean {
        // Only an upper bound is checked, so an empty name passes here and is rejected by
        // isValidUserName instead.
        return name.length <= MAX_NAME_INPUT_LEN
    }

    private fun isValidUserName(name: String): Boolean {
        // Pattern.matches compiles the regex on every call and requires the whole string to match.
        return Pattern.matches(USER_NAME_REGEX,name)
    }

    val globalNavAction: GlobalNavController by inject()

    val iAgreementRepo: IAgreementRepo by inject()
    private val setProfileApi: LoginApiPresenter by inject()

    /**
     * The same instance is shared by init, every event handler and the setProfile callbacks, and
     * is returned by handleEvents.
     */
    val intent = NewUserGuideIntent()

    init {
        // An empty stored name forces UserNameSet, otherwise a pending agreement gives UserAgree,
        // and every other case lands on OptPlan without consulting shouldShowOptPlan.
        intent.newUserGuideStep.value = when {
            AgentAccount.userInfo.userName.isEmpty() -> NewUserGuideStep.UserNameSet
            AgentUserSetting.shouldShowUserAgreement() -> NewUserGuideStep.UserAgree
            else -> NewUserGuideStep.OptPlan
        }

        viewModelScope.launch {
            // This runs after the step was set above, so the countdown starts only when the guide
            // opens directly on the agreement step.
            if (intent.newUserGuideStep.value == NewUserGuideStep.UserAgree) {
                startUseAgreementCountDown()
            }
        }
    }

    /**
     * Called after the agreement is accepted: it either moves to OptPlan or leaves the guide with
     * an empty route.
     */
    fun handleOptPlanIfNeed() {
        if (AgentUserSetting.shouldShowOptPlan()) {
            intent.newUserGuideStep.value = NewUserGuideStep.OptPlan
        } else {
            globalNavAction.navigateOnLaunch("")
        }
    }

    @Composable
    override fun handleEvents(flow: Flow<Event>): NewUserGuideIntent {
        // Keyed on Unit, so collection starts once when this composable enters composition and is
        // cancelled when it leaves.
        LaunchedEffect(Unit) {
            flow.collect { event ->

                when (event) {
                    is NewUserGuideEvents.PrivacyPolicy -> {
                        AgentRouterUtils.openWebPage(
                            "隐私政策",
                            AgentPermissions.privacyPolicyUrl,
                        )
                    }

                    is NewUserGuideEvents.UserAgreementClick -> {
                        VLOG.i("AgentUserSetting", "setUserAgreeClicked", true)
                        // The key is per user, e.g. user id 42 gives "42_user_agreement_clicked",
                        // so the flag is kept separately for each account.
                        MMKVManagerCore.putBoolean("${AgentAccount.userInfo.userId}_user_agreement_clicked", true)
                        intent.isUseAgreementClicked.value = true
                        iAgreementRepo.fetchAgreementConfig()
                        handleOptPlanIfNeed()
                    }

                    is NewUserGuideEvents.OptPlanConfirmEvent -> {
                        AgentUserSetting.markOptPlanClicked()
                        // Confirm passes 1 here while cancel passes 2; both then mark the plan as
                        // clicked, leave the guide and track the choice.
                        iAgreementRepo.fetchAgreementPage(1)
                        globalNavAction.navigateOnLaunch("")
                        AgentTracker("onboarding_guide_finish").run {
                            putParam(true, "optimization_plan_confirm_result")
                            track()
                        }
                    }

                    is NewUserGuideEvents.OptPlanCancelEvent -> {
                        AgentUserSetting.markOptPlanClicked()
                        iAgreementRepo.fetchAgreementPage(2)
                        globalNavAction.navigateOnLaunch("")
                        AgentTracker("onboarding_guide_finish").run {
                            putParam(false, "optimization_plan_confirm_result")
                            track()
                        }
                    }

                    is NewUserGuideEvents.UserNameEvent -> {
                        // Example: pasting 15 characters keeps the first 12, moves the cursor to
                        // position 12 and shows a toast; the counter below then reads "12/12".
                        if (event.userName.length > MAX_NAME_INPUT_LEN) {
                            intent.inputUserName.value = event.userName.take(MAX_NAME_INPUT_LEN)
                            intent.inputUserNameSelection.value = TextRange(intent.inputUserName.value.length, intent.inputUserName.value.length)
                            ToastViewUtils.showToast(6, agentApplication.getString(R.string.agent_user_name_max_len, MAX_NAME_INPUT_LEN.toString()))
                        } else {
                            intent.inputUserName.value = event.userName
                            intent.inputUserNameSelection.value = event.selection
                        }
                        // Recomputed after either branch, so the counter always reflects the
                        // stored, possibly truncated, text.
                        intent.userNameLength.value = "${intent.inputUserName.value.length}/${MAX_NAME_INPUT_LEN}"

                    }

                    is NewUserGuideEvents.UserNameConfirmEvent -> {
                        setUserName()
                    }

                    else -> {
                        // do nothing
                    }
                }
            }
        }
        return intent
    }

    /**
     * Validates the current input locally, then sends it to the server; the next step is chosen
     * only in the success callback, so nothing advances on a rejected or failed request.
     */
    fun setUserName(){
        // 长度校验
        if (!isValidLengthUserName(intent.inputUserName.value)) {
            ToastViewUtils.showToast(6, agentApplication.getString(R.string.agent_uesr_name_invalid))
            return
        }
        // 非法字符校验
        if (!isValidUserName(intent.inputUserName.value)) {
            ToastViewUtils.showToast(6, agentApplication.getString(R.string.agent_uesr_input_invalid))
            return
        }

        setProfileApi.setProfile(
            viewModelScope,
            0,
            intent.inputUserName.value,
            {
                // A non-zero code means the server rejected the name; its message is shown and the
                // step stays unchanged.
                if (it.code != 0) {
                    ToastViewUtils.showToast(6, it.message)
                } else {

                    // A null data payload yields an empty name.
                    intent.userName.value = (it.data as UserInfo?)?.userName ?: ""
                    // The account's stored name is updated from the server reply. This lets the
                    // empty-name check pass in init on the next launch and in navigateOnLaunch below.
                    AgentAccount.setUserInfo(
                        AgentAccount.userInfoState.value.copy(
                            userName = (it.data as UserInfo?)?.userName ?: ""
                        )
                    )
                    // Follows the same order as init, but here OptPlan is shown only if
                    // shouldShowOptPlan is true, and otherwise the guide is left.
                    if (AgentUserSetting.shouldShowUserAgreement()) {
                        intent.isSetUserNameClicked.value = true
                        intent.newUserGuideStep.value = NewUserGuideStep.UserAgree
                        viewModelScope.launch {
                            startUseAgreementCountDown()
                        }
                    } else if (AgentUserSetting.shouldShowOptPlan()) {
                        intent.isSetUserNameClicked.value = true
                        intent.newUserGuideStep.value = NewUserGuideStep.OptPlan
                    } else {
                        globalNavAction.navigateOnLaunch("")
                    }
                }
            },
            {
                // The failure callback both shows the message and logs it as an error.
                it.message.apply {
                    ToastViewUtils.showToast(6, this)
                    VLOG.e(TAG, this, true)
                }
            },
        )
    }

    /**
     * Sets the label once per second from " 15s" down to " 1s", with a leading space, for about 15
     * seconds in total. It suspends the caller for that whole time, so callers launch it in its
     * own coroutine.
     */
    suspend fun startUseAgreementCountDown() {
        for(second in 15 downTo 1) {
            intent.useAgreementCountDown.value = " ${second}s"
            delay(1000)
        }

        // Reached only if the coroutine is not cancelled during the delays, for example when
        // viewModelScope is cleared.
        intent.isUseAgreementCountDownFinished.value = true
    }
}

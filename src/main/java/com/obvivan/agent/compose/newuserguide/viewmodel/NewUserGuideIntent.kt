/*
 * Holds the new-user guide's observable screen state as Compose MutableState fields, so any write
 * recomposes the composables that read it.
 */
package com.obvivan.agent.compose.newuserguide.viewmodel

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.text.TextRange
import com.obvivan.agent.capacity.account.AgentAccount
import com.obvivan.agent.compose.base.BaseIntent

class NewUserGuideIntent: BaseIntent() {

    val isUseAgreementCountDownFinished = mutableStateOf(false)

    val useAgreementCountDown =
        mutableStateOf("")

    /**
     * The guide starts at UserNameSet rather than UserAgree.
     */
    val newUserGuideStep: MutableState<NewUserGuideStep> =
        mutableStateOf<NewUserGuideStep>(NewUserGuideStep.UserNameSet)

    /**
     * Reads AgentAccount once, when the intent is constructed. Later account changes do not update
     * this state.
     */
    val userName =
        mutableStateOf(AgentAccount.userInfo.userName)

    val isUseAgreementClicked =
        mutableStateOf(false)

    val isSetUserNameClicked =
        mutableStateOf(false)

    val inputUserName =
        mutableStateOf("")

    val inputUserNameSelection =
        mutableStateOf(TextRange.Zero)

    /**
     * Starts as the text "0/12".
     */
    val userNameLength =
        mutableStateOf("0/12")

}

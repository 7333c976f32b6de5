/*
 * Handles the ban appeal response. On success it shows a confirmation toast, hides the suspension
 * dialog and refreshes user info in the view model's scope. A failed response does nothing here.
 */
package com.obvivan.agent.compose.suspension.viewmodel

import androidx.lifecycle.viewModelScope
import com.obvivan.agent.tools.KlCore
import com.obvivan.agent.util.ToastViewUtils
import com.obvivan.agent.R
import com.obvivan.agent.capacity.account.AgentAccount
import com.obvivan.agent.capacity.account.AppAccount
import com.obvivan.agent.capacity.account.data.AccountSuspensionDialogInfo
import com.obvivan.agent.capacity.ktor.AgentBaseResponse
import com.obvivan.agent.capacity.ktor.AgentDummyResp
import kotlinx.coroutines.launch

class SuspensionResponseHandler(
    private val viewModel: AccountSuspensionViewModel,
) : (AgentBaseResponse<AgentDummyResp>) -> Unit {
    override fun invoke(it: AgentBaseResponse<AgentDummyResp>) {
        // Hiding the dialog needs AppAccount.dialogInfo to hold an AccountSuspensionDialogInfo
        // here, or the cast throws.
        if (it.isSuccess()) {
            ToastViewUtils.showToast(6, KlCore.getAppContext().getString(R.string.submit_success))
            (AppAccount.dialogInfo.value as AccountSuspensionDialogInfo).isShowAccountSuspension.value =
                false
            // Launched in viewModelScope, so the refresh is cancelled if the view model is
            // cleared.
            viewModel.viewModelScope.launch { AgentAccount.refreshUserInfo() }
        }
    }
}

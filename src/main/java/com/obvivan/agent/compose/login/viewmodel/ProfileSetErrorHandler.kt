/*
 * Handles a failed profile-set response: when invoked with the response, it shows the response
 * message through ToastViewUtils.showToast with 6 and logs it under the view model's tag.
 */
package com.obvivan.agent.compose.login.viewmodel

import com.obvivan.agent.capacity.account.data.UserInfo
import com.obvivan.agent.capacity.ktor.AgentBaseResponse
import com.obvivan.agent.capacity.vlog.VLOG
import com.obvivan.agent.util.ToastViewUtils

class ProfileSetErrorHandler(
    val viewModel: ProfileSetViewModel,
    val kind: Int,
) : (AgentBaseResponse<UserInfo>) -> Unit {
    override fun invoke(it: AgentBaseResponse<UserInfo>) {
        // Both branches run the same steps, so kind has no effect.
        when (kind) {
            0 -> {
                val message = it.message
                ToastViewUtils.showToast(6, message)
                VLOG.log(viewModel.TAG, message, true)
            }

            else -> {
                val message = it.message
                ToastViewUtils.showToast(6, message)
                VLOG.log(viewModel.TAG, message, true)
            }
        }
    }
}

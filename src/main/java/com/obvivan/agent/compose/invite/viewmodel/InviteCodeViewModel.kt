/*
 * Turns invite-code screen events into state changes and a server call. handleEvents collects the
 * event flow inside a LaunchedEffect and returns the shared intent for the screen to read. Typing
 * updates the intent, submitting binds the code through the API, and exiting logs the account out.
 */
package com.obvivan.agent.compose.invite.viewmodel

import android.util.Log
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect

import com.obvivan.agent.capacity.account.AgentAccount
import com.obvivan.agent.compose.base.BaseViewModel
import com.obvivan.agent.compose.base.Event
import com.obvivan.agent.compose.base.GlobalNavController
import com.obvivan.agent.compose.invite.api.InviteCodeApiPresenter
import com.obvivan.agent.compose.invite.data.BindInviteCodeReq
import com.obvivan.agent.compose.ui.navigateOnLaunch
import com.obvivan.agent.tools.MMKVManagerCore
import com.obvivan.agent.util.ToastViewUtils

import kotlinx.coroutines.flow.Flow

import org.koin.core.component.inject

public class InviteCodeViewModel : BaseViewModel<InviteCodeIntent>() {
	private val globalNavAction: GlobalNavController by inject(
			qualifier = null,
			mode = LazyThreadSafetyMode.SYNCHRONIZED,
			parameters = null,
		)

	private val api: InviteCodeApiPresenter by inject(
			qualifier = null,
			mode = LazyThreadSafetyMode.SYNCHRONIZED,
			parameters = null,
		)

	val intent: InviteCodeIntent = InviteCodeIntent()

	@Composable
	public override fun handleEvents(flow: Flow<Event>): InviteCodeIntent {
		// Keyed on Unit, this collector starts once when it enters composition and is cancelled
		// when it leaves. Events are handled one at a time, so a submit waits for bindInvite to
		// finish before the next event runs.
		LaunchedEffect(Unit) {
			flow.collect {
				when (it) {
					is InviteCodeEvents.Exit -> {
						AgentAccount.logout()
					}

					is InviteCodeEvents.SubmitInviteCodeEvent -> {
						bindInvite()
					}

					is InviteCodeEvents.InviteCodeEvent -> {
						intent.inviteCode.value = it.inviteCode
					}
				}
			}
		}
		return intent
	}

	private suspend fun bindInvite() {
		// An empty code is dropped without a request or a toast.
		if (intent.inviteCode.value.length <= 0) return
		val szInviteCode = intent.inviteCode.value
		val response = api.bindInviteCode(BindInviteCodeReq(inviteCode = szInviteCode))
		val data = response.data
		// Success needs a non-null data with result true; a null data counts as failure.
		if (data != null && data.result) {
			// 邀请渠道码，提交成功
			MMKVManagerCore.encodeBool(
				key = "${AgentAccount.userInfo.userId}_invite_power",
				value = true,
			)
			globalNavAction.navigateOnLaunch("")
		} else {
			// A failure with an empty message shows nothing.
			if (response.message.length > 0) {
				ToastViewUtils.showToast(Log.ERROR, response.message)
			}
		}
	}
}

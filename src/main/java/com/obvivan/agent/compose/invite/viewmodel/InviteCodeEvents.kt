/*
 * Groups the events the invite-code screen sends to its view model: leaving, typing a code, and
 * submitting it.
 */
package com.obvivan.agent.compose.invite.viewmodel

import com.obvivan.agent.compose.base.Event

public class InviteCodeEvents {
	public data object Exit : Event

	public data class InviteCodeEvent(
		val inviteCode: String,
	) : Event

	public data object SubmitInviteCodeEvent : Event
}

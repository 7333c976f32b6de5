/*
 * Holds the typed invite code as Compose state, so a write from the view model recomposes whatever
 * reads it.
 */
package com.obvivan.agent.compose.invite.viewmodel

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf

import com.obvivan.agent.compose.base.BaseIntent

public class InviteCodeIntent : BaseIntent() {
	/**
	 * Starts empty; the view model overwrites it on each InviteCodeEvent, and bindInvite reads it
	 * on submit.
	 */
	public val inviteCode: MutableState<String> = mutableStateOf(value = "")

	override fun equals(other: Any?): Boolean {
		if (this === other) return true
		if (other !is InviteCodeIntent) return false
		// Equality and hash use the state holder object itself, not a snapshot of its text.
		if (inviteCode != other.inviteCode) return false
		return true
	}

	override fun hashCode(): Int {
		return inviteCode.hashCode()
	}

	override fun toString(): String {
		return "InviteCodeIntent(inviteCode=$inviteCode)"
	}
}

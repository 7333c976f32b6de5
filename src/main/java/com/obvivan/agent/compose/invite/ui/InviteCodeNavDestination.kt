/*
 * Declares the single route the invite-code screen is registered under.
 */
package com.obvivan.agent.compose.invite.ui

import com.obvivan.agent.compose.base.BaseNavDestination

public sealed class InviteCodeNavDestination {
	public data object InviteCode : BaseNavDestination(route = "InviteCode")
}

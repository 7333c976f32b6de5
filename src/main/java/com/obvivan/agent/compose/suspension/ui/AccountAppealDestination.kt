/*
 * Names the navigation route string for the account appeal screen.
 */
package com.obvivan.agent.compose.suspension.ui

import com.obvivan.agent.compose.base.BaseNavDestination

sealed class AccountAppealDestination {
    data object AccountAppeal : BaseNavDestination(route = "account_appeal")
}

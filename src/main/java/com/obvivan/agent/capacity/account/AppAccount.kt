/*
 * Holds app-wide Compose state for the account suspension and appeal dialogs. Each show call
 * replaces dialogInfo with a new AccountSuspensionDialogInfo in which exactly one of the two flags
 * is true, so UI that observes dialogInfo recomposes. The server error handlers for codes 410004
 * and 410005 route to these calls.
 */
package com.obvivan.agent.capacity.account

import androidx.compose.runtime.mutableStateOf
import com.obvivan.agent.capacity.account.data.AccountSuspensionDialogInfo

object AppAccount {
    val isShowing = mutableStateOf(false)
    val dialogInfo = mutableStateOf(AccountSuspensionDialogInfo())
    fun showAccountSuspension(content: String) {
        // Builds a fresh object rather than mutating the old one, so the other dialog's content
        // resets to empty.
        dialogInfo.value = AccountSuspensionDialogInfo(
            isShowAccountSuspension = mutableStateOf(true),
            isShowAccountAppeal = mutableStateOf(false),
            accountSuspensionContent = mutableStateOf(content)
        )
    }

    fun showAccountAppeal(content: String) {
        dialogInfo.value = AccountSuspensionDialogInfo(
            isShowAccountSuspension = mutableStateOf(false),
            isShowAccountAppeal = mutableStateOf(true),
            accountAppealContent = mutableStateOf(content)
        )
    }

    /** Server code 410004: the account is under appeal. */
    fun handleError410004(msg: String) = showAccountAppeal(msg)

    /** Server code 410005: the account is suspended. */
    fun handleError410005(msg: String) = showAccountSuspension(msg)
}

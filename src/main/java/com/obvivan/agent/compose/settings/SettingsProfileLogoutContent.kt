package com.obvivan.agent.compose.settings

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState

/**
 * Logout button of the profile settings; a click opens the logout dialog.
 */
internal class SettingsProfileLogoutContent(
    private val logoutDialogVisible: MutableState<Boolean>
) {
    @Composable
    operator fun invoke(columnScope: ColumnScope) {
        // A click only sets the flag to true; this class never sets it back.
        LogoutButton({ logoutDialogVisible.value = true })
    }

}

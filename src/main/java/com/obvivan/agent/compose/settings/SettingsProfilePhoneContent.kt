/*
 * Shows a read-only phone number row whose click does nothing and has no arrow. Below it is an
 * account row with an arrow, whose click calls the function reference passed in.
 */
package com.obvivan.agent.compose.settings

import com.obvivan.agent.R
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import com.obvivan.agent.compose.settings.viewmodel.SettingsIntent
import com.obvivan.agent.compose.ui.theme.LocalAgentColors
import kotlin.reflect.KFunction0

/**
 * Phone number row (read-only) and the account action row below it.
 */
internal class SettingsProfilePhoneContent(
    private val intent: SettingsIntent,
    private val onAccountActionClick: KFunction0<Unit>
) {
    @Composable
    operator fun invoke() {
        // The title is a literal string, not a string resource, so it does not change with the
        // app's locale like the other titles.
        SettingsItem(
            title = "\u624b\u673a\u53f7",
            value = intent.phoneNumber.value,
            showArrow = false,
            isFirst = true,
            backgroundColor = LocalAgentColors.current.itemBackground,
            onClick = {}
        )
        // onClick wraps the KFunction0 reference in a lambda and calls it with no arguments.
        SettingsItem(
            title = stringResource(R.string.settings_account_logoff_title),
            showArrow = true,
            isLast = true,
            showDivider = false,
            backgroundColor = LocalAgentColors.current.itemBackground,
            onClick = { onAccountActionClick() }
        )
    }

}

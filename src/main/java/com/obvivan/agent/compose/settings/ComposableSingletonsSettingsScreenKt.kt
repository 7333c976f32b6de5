/*
 * Keeps two composable lambdas as values of an object, so callers get the same instances each time
 * they read them. The drawable and strings are looked up from resources only when a lambda runs,
 * so they follow the current configuration.
 */
package com.obvivan.agent.compose.settings

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.size
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import com.obvivan.agent.R
import com.obvivan.agent.compose.settings.ui.settingsTextStyle

/**
 * The icon lambda takes no receiver. The text lambda needs a RowScope receiver, so it fits only
 * Row-scoped content slots.
 */
object ComposableSingletonsSettingsScreenKt {
    // Untinted 24dp settings icon
    val iconLambda: @Composable () -> Unit = {
        val painter = painterResource(R.drawable.google_gemini_logo)
        val contentDescription = stringResource(R.string.action_settings)
        Icon(
            painter, contentDescription, Modifier.size(24.dp),
            Color.Unspecified
        )
    }

    // Label inside the apply button
    val textLambda: @Composable RowScope.() -> Unit = {
        Text(
            stringResource(R.string.settings_apply),
            style = settingsTextStyle
        )
    }

}

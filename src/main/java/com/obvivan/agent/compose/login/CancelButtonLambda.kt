/*
 * Renders a fixed label in the shared settings text style; the RowScope receiver lets it serve as
 * button content.
 */
package com.obvivan.agent.compose.login

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import com.obvivan.agent.compose.settings.ui.settingsTextStyle

internal val `cancelButtonLambda`: @Composable() RowScope.() -> kotlin.Unit = {    Text("取消", style = settingsTextStyle)}

package com.obvivan.agent.compose.ui

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import com.obvivan.agent.compose.base.BaseIntent
import com.obvivan.agent.compose.ui.theme.DefaultAgentColorTheme
import com.obvivan.agent.compose.ui.theme.DefaultAgentFontTheme
import com.obvivan.agent.compose.ui.theme.LightAgentColors
import com.obvivan.agent.compose.ui.theme.LocalAgentColorTheme
import com.obvivan.agent.compose.ui.theme.LocalAgentColors
import com.obvivan.agent.compose.ui.theme.LocalAgentFontTheme
import com.obvivan.agent.compose.ui.theme.PlanAgentColorTheme

/**
 * App-wide plan type flag. [AppTheme] called without arguments follows it, so a change here
 * recomposes those themes with the other chat colour set.
 */
@JvmField
val themeState: MutableState<Boolean> = mutableStateOf(false)

/**
 * The app's theme. Provides [LocalAgentColors], [LocalAgentColorTheme] and [LocalAgentFontTheme],
 * and a Material 3 light scheme built from the same palette for the Material components.
 *
 * @param planType picks the chat colour set: true the plan set, false the default one
 */
@Composable
fun AppTheme(planType: Boolean, content: @Composable () -> Unit) {
    val colors = LightAgentColors
    val colorScheme = lightColorScheme(
        primary = colors.primary,
        onPrimary = colors.onPrimaryColor,
        background = colors.background,
        onBackground = colors.textPrimary,
        surface = colors.surface,
        onSurface = colors.textPrimary,
        outline = colors.borderColor,
        outlineVariant = colors.divider,
    )
    CompositionLocalProvider(
        LocalAgentColors provides colors,
        LocalAgentColorTheme provides if (planType) PlanAgentColorTheme else DefaultAgentColorTheme,
        LocalAgentFontTheme provides DefaultAgentFontTheme,
    ) {
        MaterialTheme(colorScheme = colorScheme, content = content)
    }
}

/**
 * [AppTheme] following the app-wide [themeState].
 */
@JvmName("themeContainer")
@Composable
fun AppTheme(content: @Composable () -> Unit) {
    AppTheme(planType = themeState.value, content = content)
}

/**
 * [AppTheme] following a screen's intent: its flag is the plan type, and since the flag is
 * Compose state the theme switches as soon as the view model changes it.
 */
@JvmName("themeIntentContent")
@Composable
fun AppTheme(intent: BaseIntent, content: @Composable () -> Unit) {
    AppTheme(planType = intent.flag.value, content = content)
}

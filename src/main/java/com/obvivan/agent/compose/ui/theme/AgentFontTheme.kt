package com.obvivan.agent.compose.ui.theme

import androidx.compose.runtime.Immutable
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.text.font.FontFamily

/**
 * Font settings shared by the screens. Text that has to match the app's type, such as the points
 * figures, reads [fontFamily] from here.
 */
@Immutable
class AgentFontTheme(
    val fontFamily: FontFamily,
)

/** The app ships no font of its own, so text uses the platform default family. */
val DefaultAgentFontTheme = AgentFontTheme(fontFamily = FontFamily.Default)

/** Font settings provided by AppTheme; the default family outside AppTheme. */
val LocalAgentFontTheme = staticCompositionLocalOf { DefaultAgentFontTheme }

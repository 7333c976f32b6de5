package com.obvivan.agent.compose.ui.theme

import androidx.compose.runtime.Immutable
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color

/**
 * The chat screen's colour set: tab strip, title and hint text, and the status label of the
 * workspace title bar. AppTheme picks one of two sets from its planType flag.
 */
@Immutable
class AgentColorTheme(
    val textPrimary: Color,
    val textSecondary: Color,
    val textTertiary: Color,
    val titleTextColor: Color,
    val hintTextColor: Color,
    /** Track behind the tabs. */
    val tabBackground: Color,
    /** Pill behind the selected tab. */
    val tabSelectedBackground: Color,
    /** Outline of the status label. */
    val border: Color,
    val statusSuccess: Color,
    val statusWarning: Color,
    val statusError: Color,
)

/** Set used when planType is false: grey tab track with a white selected tab. */
val DefaultAgentColorTheme = AgentColorTheme(
    textPrimary = Color(0xFF191919),
    textSecondary = Color(0xFF666666),
    textTertiary = Color(0xFF999999),
    titleTextColor = Color(0xFF191919),
    hintTextColor = Color(0xFFAAAAAA),
    tabBackground = Color(0xFFF2F3F5),
    tabSelectedBackground = Color(0xFFFFFFFF),
    border = Color(0xFFE0E0E0),
    statusSuccess = Color(0xFF00B42A),
    statusWarning = Color(0xFFFF7D00),
    statusError = Color(0xFFF53F3F),
)

/** Set used when planType is true: the tab track and selected tab take a light brand-blue tint. */
val PlanAgentColorTheme = AgentColorTheme(
    textPrimary = Color(0xFF191919),
    textSecondary = Color(0xFF666666),
    textTertiary = Color(0xFF999999),
    titleTextColor = Color(0xFF191919),
    hintTextColor = Color(0xFFAAAAAA),
    tabBackground = Color(0xFFEBF1FF),
    tabSelectedBackground = Color(0xFFD6E4FF),
    border = Color(0xFFD6E4FF),
    statusSuccess = Color(0xFF00B42A),
    statusWarning = Color(0xFFFF7D00),
    statusError = Color(0xFFF53F3F),
)

/** The chat colour set chosen by AppTheme; the default set outside AppTheme. */
val LocalAgentColorTheme = staticCompositionLocalOf { DefaultAgentColorTheme }

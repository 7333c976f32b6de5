package com.obvivan.agent.compose.ui.theme

import androidx.compose.runtime.Immutable
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.graphics.Color

/**
 * The app's named colours. Screens read them from [LocalAgentColors] instead of hard-coding
 * values, so every screen under AppTheme draws with the same palette.
 *
 * Several names carry the same value: screens were written against different names for the same
 * role (textPrimary, primaryText, titleColor, ...), and each keeps its own entry.
 */
@Immutable
class AgentColors {
    // Text
    /** Main body and title text. */
    val textPrimary: Color = Color(0xFF191919)
    val primaryText: Color = Color(0xFF191919)
    val primaryTextColor: Color = Color(0xFF191919)
    val textColor: Color = Color(0xFF191919)
    val textTitle: Color = Color(0xFF191919)
    val titleColor: Color = Color(0xFF191919)
    val titleText: Color = Color(0xFF191919)
    val titleTextColor: Color = Color(0xFF191919)
    val titleBarText: Color = Color(0xFF191919)
    val dialogTitle: Color = Color(0xFF191919)
    val dialogTitleColor: Color = Color(0xFF191919)
    val cardTitleColor: Color = Color(0xFF191919)
    val sectionTitleColor: Color = Color(0xFF191919)
    val bodyColor: Color = Color(0xFF333333)
    val bodyText: Color = Color(0xFF333333)
    val contentColor: Color = Color(0xFF333333)
    val contentTextColor: Color = Color(0xFF333333)
    val inputTextColor: Color = Color(0xFF191919)
    val highlightText: Color = Color(0xFF191919)
    val emphasisText: Color = Color(0xFF191919)
    val selectedTextColor: Color = Color(0xFF191919)
    val badgeText: Color = Color(0xFF191919)
    val planText: Color = Color(0xFF333333)
    /** Supporting text: descriptions, captions, secondary labels. */
    val textSecondary: Color = Color(0xFF666666)
    val secondaryText: Color = Color(0xFF666666)
    val secondaryTextColor: Color = Color(0xFF666666)
    val descriptionColor: Color = Color(0xFF666666)
    val subtitleColor: Color = Color(0xFF666666)
    val captionColor: Color = Color(0xFF666666)
    val captionTextColor: Color = Color(0xFF666666)
    val cardCaptionColor: Color = Color(0xFF666666)
    val sourceText: Color = Color(0xFF666666)
    val keywordText: Color = Color(0xFF666666)
    val timelineTextColor: Color = Color(0xFF999999)
    val unselectedTextColor: Color = Color(0xFF666666)
    val netErrorText: Color = Color(0xFF666666)
    /** Least prominent text: hints, placeholders, footnotes. */
    val textTertiary: Color = Color(0xFF999999)
    val textMuted: Color = Color(0xFF999999)
    val subtleColor: Color = Color(0xFF999999)
    val footnoteText: Color = Color(0xFF999999)
    val textHint: Color = Color(0xFFAAAAAA)
    val hintText: Color = Color(0xFFAAAAAA)
    val hintTextColor: Color = Color(0xFFAAAAAA)
    val hintColor: Color = Color(0xFFAAAAAA)
    val placeholder: Color = Color(0xFFAAAAAA)
    val placeholderColor: Color = Color(0xFFAAAAAA)
    /** Text drawn on dark fills or over the dark scrim. */
    val inverseText: Color = Color(0xFFFFFFFF)
    val overlayText: Color = Color(0xFFFFFFFF)
    /** Tappable links inside running text. */
    val linkColor: Color = Color(0xFF3370FF)
    // Brand and accent
    /** The brand blue used for selection, cursors and highlights. */
    val primary: Color = Color(0xFF3370FF)
    val primaryColor: Color = Color(0xFF3370FF)
    val brandColor: Color = Color(0xFF3370FF)
    val accent: Color = Color(0xFF3370FF)
    val accentColor: Color = Color(0xFF3370FF)
    val accentText: Color = Color(0xFF3370FF)
    val accentIconColor: Color = Color(0xFF3370FF)
    val activeColor: Color = Color(0xFF3370FF)
    val titleHighlight: Color = Color(0xFF3370FF)
    val cursorColor: Color = Color(0xFF3370FF)
    val indicatorColor: Color = Color(0xFF3370FF)
    val switchTrackChecked: Color = Color(0xFF3370FF)
    val waveColor: Color = Color(0xFF3370FF)
    /** Content drawn on a [primary] fill. */
    val onPrimaryColor: Color = Color(0xFFFFFFFF)
    /** Brand colour's quiet counterpart, e.g. an action that is not available yet. */
    val secondaryColor: Color = Color(0xFF999999)
    val accentDisabled: Color = Color(0xFFB3CBFF)
    val inactiveColor: Color = Color(0xFFCCD9FF)
    /** Light tint behind accent-coloured content. */
    val accentBackground: Color = Color(0xFFEBF1FF)
    // Backgrounds and surfaces
    /** Screen background behind cards and groups. */
    val background: Color = Color(0xFFF5F6F7)
    val backgroundColor: Color = Color(0xFFF5F6F7)
    val pageBackground: Color = Color(0xFFF5F6F7)
    val screenBackground: Color = Color(0xFFF5F6F7)
    val backgroundLight: Color = Color(0xFFF7F8FA)
    val secondaryBgColor: Color = Color(0xFFF7F8FA)
    /** Cards, sheets, dialogs and bars drawn on top of the background. */
    val surface: Color = Color(0xFFFFFFFF)
    val surfaceColor: Color = Color(0xFFFFFFFF)
    val cardBackground: Color = Color(0xFFFFFFFF)
    val cardBackgroundColor: Color = Color(0xFFFFFFFF)
    val itemBackground: Color = Color(0xFFFFFFFF)
    val groupBackground: Color = Color(0xFFFFFFFF)
    val rowBackgroundColor: Color = Color(0xFFF7F8FA)
    val dialogBackground: Color = Color(0xFFFFFFFF)
    val dialogBackgroundColor: Color = Color(0xFFFFFFFF)
    val dialogSurfaceColor: Color = Color(0xFFFFFFFF)
    val sheetBackground: Color = Color(0xFFFFFFFF)
    val pickerContainer: Color = Color(0xFFFFFFFF)
    val showcaseItemBackground: Color = Color(0xFFF7F8FA)
    val subtleSurfaceColor: Color = Color(0xFFF2F3F5)
    val inputBackground: Color = Color(0xFFF2F3F5)
    val inputBackgroundColor: Color = Color(0xFFF2F3F5)
    val chipBackground: Color = Color(0xFFF2F3F5)
    val tagBackground: Color = Color(0xFFF2F3F5)
    val tagBackgroundColor: Color = Color(0xFFF2F3F5)
    val sourceBackground: Color = Color(0xFFF2F3F5)
    val snapshotBackground: Color = Color(0xFFF2F3F5)
    val imagePlaceholder: Color = Color(0xFFE5E6EB)
    val tipBackground: Color = Color(0xFFFFF7E8)
    val userMessageBgColor: Color = Color(0xFFE1EAFF)
    /** Dark tooltip bubble and its arrow. */
    val tooltipBackground: Color = Color(0xFF191919)
    val tooltipText: Color = Color(0xFFFFFFFF)
    // Lines and borders
    /** Hairlines between rows and sections. */
    val divider: Color = Color(0xFFEBEBEB)
    val dividerColor: Color = Color(0xFFEBEBEB)
    val borderColor: Color = Color(0xFFE0E0E0)
    val outline: Color = Color(0xFFE0E0E0)
    val cardBorder: Color = Color(0xFFEBEBEB)
    val cardBorderColor: Color = Color(0xFF000000)
    val itemBorder: Color = Color(0xFFEBEBEB)
    val itemBorderColor: Color = Color(0xFFEBEBEB)
    val inputBorder: Color = Color(0xFFE0E0E0)
    val dialogBorder: Color = Color(0xFFEBEBEB)
    val tagBorder: Color = Color(0xFFE0E0E0)
    val snapshotBorder: Color = Color(0xFFE0E0E0)
    val handleBarColor: Color = Color(0xFFD9D9D9)
    val handleColor: Color = Color(0xFFD9D9D9)
    // Buttons
    /** Fill of the main action button; the app's main buttons are near-black. */
    val buttonBackground: Color = Color(0xFF191919)
    val buttonBackgroundColor: Color = Color(0xFF191919)
    val primaryButtonColor: Color = Color(0xFF191919)
    val buttonText: Color = Color(0xFFFFFFFF)
    val buttonTextColor: Color = Color(0xFFFFFFFF)
    val confirmButtonTextColor: Color = Color(0xFFFFFFFF)
    val confirmButtonShadowColor: Color = Color(0x33191919)
    val disabledButtonBackground: Color = Color(0xFFCCCCCC)
    val disabledButtonBackgroundColor: Color = Color(0xFFCCCCCC)
    val disabledColor: Color = Color(0xFFCCCCCC)
    val disabledContainerColor: Color = Color(0xFFE5E5E5)
    val disabledContentColor: Color = Color(0xFF999999)
    /** Fill of the secondary (cancel, other option) button. */
    val secondaryButtonColor: Color = Color(0xFFF2F3F5)
    val secondaryButtonBackground: Color = Color(0xFFF2F3F5)
    val buttonContent: Color = Color(0xFF191919)
    val cancelButtonTextColor: Color = Color(0xFF191919)
    val cancelButtonShadowColor: Color = Color(0x1A000000)
    val reloadButtonBackground: Color = Color(0xFFFFFFFF)
    val reloadButtonText: Color = Color(0xFF191919)
    val reloadButtonBorder: Color = Color(0xFFE0E0E0)
    // Icons and controls
    /** Default tint of monochrome icons. */
    val iconColor: Color = Color(0xFF191919)
    val iconTint: Color = Color(0xFF191919)
    val iconTintColor: Color = Color(0xFF191919)
    val virtualKeyTint: Color = Color(0xFF191919)
    val arrowTint: Color = Color(0xFF999999)
    val closeIconTint: Color = Color(0xFF666666)
    val stepIconTint: Color = Color(0xFF999999)
    val checkedIconTint: Color = Color(0xFF3370FF)
    /** Check box fill when checked; the tick uses [uncheckedColor]. */
    val checkedColor: Color = Color(0xFF3370FF)
    val disabledCheckedColor: Color = Color(0xFFB3CBFF)
    val uncheckedColor: Color = Color(0xFFFFFFFF)
    // Status
    /** Finished, successful state. */
    val finishedColor: Color = Color(0xFF00B42A)
    val pointSuccess: Color = Color(0xFF00B42A)
    /** Failed state. */
    val failedColor: Color = Color(0xFFF53F3F)
    val pointWarning: Color = Color(0xFFFF7D00)
    val todoDot: Color = Color(0xFFC9CDD4)
    val stoppedContentColor: Color = Color(0xFF86909C)
    val stoppedBorderColor: Color = Color(0xFFE5E6EB)
    val stoppedBackgroundColor: Color = Color(0xFFF7F8FA)
    val simpleTask: Color = Color(0xFF00B42A)
    val complexTask: Color = Color(0xFF722ED1)
    val tipText: Color = Color(0xFFFF7D00)
    val tagText: Color = Color(0xFF666666)
    val tagTextColor: Color = Color(0xFF666666)
    val vipLabelBackground: Color = Color(0xFFFFE7BA)
    val vipLabelText: Color = Color(0xFF8A5A00)
    /** Fill of the emphasised action of a screen, the same as [buttonBackground]. */
    fun actionColor(): Color = buttonBackground

    /** Fill of a primary button, the same as [buttonBackground]. */
    fun primaryButtonBackground(): Color = buttonBackground

    /** Label colour of a primary button, the same as [buttonText]. */
    fun primaryButtonText(): Color = buttonText
}

/**
 * The light palette: near-black text on white and light grey surfaces, brand blue for accents and
 * links, near-black main buttons with white labels. The values are the property defaults above: a
 * constructor of ~160 colours would pass the JVM's limit on method parameters.
 */
val LightAgentColors = AgentColors()

/**
 * Colour of the squiggly markdown underline. It is read while drawing, outside composition, so it
 * is a plain constant rather than part of [AgentColors].
 */
val UnderlineColor = Color(0xFF3370FF)

/**
 * Colours of the current theme. AppTheme provides it; outside AppTheme the light palette is used.
 */
val LocalAgentColors = staticCompositionLocalOf { LightAgentColors }

package com.obvivan.agent.capacity.markdown.compose.extendedspans.internal

import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLinkStyles

/**
 * Builds a new TextLinkStyles by applying f to each of the four state styles. A state that is null
 * stays null, and f is not called for it.
 */
internal fun TextLinkStyles.mapStyles(f: (SpanStyle) -> SpanStyle): TextLinkStyles =
    TextLinkStyles(
        style = style?.let(f),
        focusedStyle = focusedStyle?.let(f),
        hoveredStyle = hoveredStyle?.let(f),
        pressedStyle = pressedStyle?.let(f)
    )

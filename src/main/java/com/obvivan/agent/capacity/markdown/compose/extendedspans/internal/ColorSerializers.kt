package com.obvivan.agent.capacity.markdown.compose.extendedspans.internal

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb

/**
 * Encodes a color as its ARGB integer text, or as "null" when it is absent or Unspecified.
 */
internal fun Color?.toColorString(): String =
    if (this == null || this == Color.Unspecified) "null" else toArgb().toString()

package com.obvivan.agent.capacity.markdown.model

import androidx.compose.runtime.Composable
import androidx.compose.runtime.Immutable
import androidx.compose.runtime.remember
import com.obvivan.agent.capacity.markdown.compose.extendedspans.ExtendedSpans

/** Supplies the [ExtendedSpans] that draw behind annotated text, or null for none. */
@Immutable
class DefaultMarkdownExtendedSpans(val extendedSpans: (@Composable () -> ExtendedSpans?)? = null)

/** Wraps [builder]; it is called inside the text composable that draws the spans. */
fun markdownExtendedSpans(builder: @Composable () -> ExtendedSpans?): DefaultMarkdownExtendedSpans =
    DefaultMarkdownExtendedSpans(builder)

/** Like [markdownExtendedSpans], with the wrapper kept across recompositions. */
@Composable
fun rememberMarkdownExtendedSpans(builder: @Composable () -> ExtendedSpans?): DefaultMarkdownExtendedSpans =
    remember { DefaultMarkdownExtendedSpans(builder) }

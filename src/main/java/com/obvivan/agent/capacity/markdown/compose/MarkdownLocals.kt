package com.obvivan.agent.capacity.markdown.compose

import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.text.LinkInteractionListener
import com.obvivan.agent.capacity.markdown.compose.components.MarkdownComponents
import com.obvivan.agent.capacity.markdown.compose.components.markdownComponents
import com.obvivan.agent.capacity.markdown.model.BulletHandler
import com.obvivan.agent.capacity.markdown.model.DefaultMarkdownAnimation
import com.obvivan.agent.capacity.markdown.model.DefaultMarkdownAnnotator
import com.obvivan.agent.capacity.markdown.model.DefaultMarkdownAnnotatorConfig
import com.obvivan.agent.capacity.markdown.model.DefaultMarkdownExtendedSpans
import com.obvivan.agent.capacity.markdown.model.DefaultMarkdownInlineContent
import com.obvivan.agent.capacity.markdown.model.ImageTransformer
import com.obvivan.agent.capacity.markdown.model.MarkdownColors
import com.obvivan.agent.capacity.markdown.model.MarkdownDimens
import com.obvivan.agent.capacity.markdown.model.MarkdownPadding
import com.obvivan.agent.capacity.markdown.model.MarkdownStyler
import com.obvivan.agent.capacity.markdown.model.MarkdownTypography
import org.intellij.markdown.ast.ASTNode

/** Root node of the message being rendered. */
val LocalAstNode = staticCompositionLocalOf<ASTNode?> { null }

/** Handlers of the Agent links of the message being rendered. */
val LocalMarkdownStyler = staticCompositionLocalOf { MarkdownStyler(null, null) }

/** Link definitions of the message, by label. */
val LocalMarkdownShortReferenceLinks = staticCompositionLocalOf<Map<String, String?>> { emptyMap() }

/** Receives clicks on links; null opens them with the platform's handler. */
val LocalMarkdownLinkInteractionListener = staticCompositionLocalOf<LinkInteractionListener?> { null }

val LocalMarkdownPadding = compositionLocalOf<MarkdownPadding> { error("No local Padding") }

val LocalMarkdownDimens = compositionLocalOf<MarkdownDimens> { error("No local MarkdownDimens") }

val LocalMarkdownColors = compositionLocalOf<MarkdownColors> { error("No local MarkdownColors") }

val LocalMarkdownTypography = compositionLocalOf<MarkdownTypography> { error("No local MarkdownTypography") }

val LocalImageTransformer = staticCompositionLocalOf<ImageTransformer> { error("No local ImageTransformer") }

val LocalMarkdownAnnotator = compositionLocalOf { DefaultMarkdownAnnotator(DefaultMarkdownAnnotatorConfig()) }

val LocalMarkdownExtendedSpans = compositionLocalOf { DefaultMarkdownExtendedSpans(null) }

val LocalMarkdownInlineContent = compositionLocalOf { DefaultMarkdownInlineContent(emptyMap()) }

val LocalMarkdownComponents = compositionLocalOf<MarkdownComponents> { markdownComponents() }

val LocalMarkdownAnimations = compositionLocalOf<DefaultMarkdownAnimation> { error("No local MarkdownAnimations") }

/** Marker of unordered list items. */
val LocalBulletListHandler = staticCompositionLocalOf<BulletHandler> { ListBulletHandler(0) }

/** Marker of ordered list items. */
val LocalOrderedListHandler = staticCompositionLocalOf<BulletHandler> { ListBulletHandler(1) }

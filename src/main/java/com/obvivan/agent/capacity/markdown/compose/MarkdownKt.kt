/*
 * Renders a parsed markdown message as a vertical column of elements. Markdown first publishes the
 * message's parse data, the styling objects and the link listener as composition locals. It then
 * hands off to MarkdownRender, which walks the top-level nodes in order. Composables nested inside
 * can read those values without each one being threaded through parameters.
 */
package com.obvivan.agent.capacity.markdown.compose

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.LinkInteractionListener

import com.obvivan.agent.capacity.markdown.compose.components.MarkdownComponents
import com.obvivan.agent.capacity.markdown.model.DefaultMarkdownAnimation
import com.obvivan.agent.capacity.markdown.model.DefaultMarkdownAnnotator
import com.obvivan.agent.capacity.markdown.model.DefaultMarkdownExtendedSpans
import com.obvivan.agent.capacity.markdown.model.DefaultMarkdownInlineContent
import com.obvivan.agent.capacity.markdown.model.ImageTransformer
import com.obvivan.agent.capacity.markdown.model.MarkdownColors
import com.obvivan.agent.capacity.markdown.model.MarkdownDimens
import com.obvivan.agent.capacity.markdown.model.MarkdownMessageItem
import com.obvivan.agent.capacity.markdown.model.MarkdownPadding
import com.obvivan.agent.capacity.markdown.model.MarkdownTypography

/**
 * All thirteen parameters are required: the item supplies the AST node, the styler and the short
 * reference links, while the rest are provided exactly as passed.
 */
@Composable
fun Markdown(
    item: MarkdownMessageItem,
    colors: MarkdownColors,
    typography: MarkdownTypography,
    modifier: Modifier,
    padding: MarkdownPadding,
    dimens: MarkdownDimens,
    transformer: ImageTransformer,
    listener: LinkInteractionListener,
    annotator: DefaultMarkdownAnnotator,
    extendedSpans: DefaultMarkdownExtendedSpans,
    inlineContent: DefaultMarkdownInlineContent,
    components: MarkdownComponents,
    animation: DefaultMarkdownAnimation
) {
    // Values provided here apply only to content composed inside this block, and nested providers
    // further down can override them for their own subtree.
    CompositionLocalProvider(
        LocalAstNode provides item.astNode,
        LocalMarkdownStyler provides item.styler,
        LocalMarkdownShortReferenceLinks provides item.shortReferenceLinks,
        LocalMarkdownLinkInteractionListener provides listener,
        LocalMarkdownPadding provides padding,
        LocalMarkdownDimens provides dimens,
        LocalMarkdownColors provides colors,
        LocalMarkdownTypography provides typography,
        LocalImageTransformer provides transformer,
        LocalMarkdownAnnotator provides annotator,
        LocalMarkdownExtendedSpans provides extendedSpans,
        LocalMarkdownInlineContent provides inlineContent,
        LocalMarkdownComponents provides components,
        LocalMarkdownAnimations provides animation
    ) {
        // components is passed both through LocalMarkdownComponents and as a direct argument,
        // while modifier is applied only to the outer column.
        MarkdownRender(item, components, modifier)
    }
}


/**
 * Lays out only the direct children of the item's root node; called outside Markdown, it sees
 * whatever local values are provided higher up.
 */
@Composable
fun MarkdownRender(
    markdownMessageItem: MarkdownMessageItem,
    components: MarkdownComponents,
    modifier: Modifier
) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // Each top-level node receives the full content string and applyListModifier set to true,
        // in the order the children appear.
        markdownMessageItem.rootNode.children.forEach { node ->
            MarkdownElement(
                node = node,
                components = components,
                content = markdownMessageItem.content,
                applyListModifier = true
            )
        }
    }
}

/*
 * Renders one MarkdownMessageItem by passing it, a link listener and a full set of styling and
 * rendering options straight to the shared Markdown composable, which does all parsing and
 * drawing. The colours and typography used when a caller gives none are built by two private
 * composable helpers. Default colours are read from MaterialTheme.colorScheme, so a theme change
 * flows into them on the next recomposition. Default typography maps the TextStyle values from
 * MarkdownTypography.kt onto each markdown slot, with monospace, italic and bold-underline
 * variants made by copy or plus. The default components swap in MarkdownCheckBox for task-list
 * checkboxes. Callers must always supply listener, transformer and spans, which have no defaults.
 */
package com.obvivan.agent.compose.markdown

import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.LinkInteractionListener
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextLinkStyles
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextDecoration

import com.obvivan.agent.base.compose.SwitchLambda
import com.obvivan.agent.capacity.markdown.compose.Markdown
import com.obvivan.agent.capacity.markdown.compose.components.MarkdownComponents
import com.obvivan.agent.capacity.markdown.compose.components.markdownComponents
import com.obvivan.agent.capacity.markdown.model.DefaultMarkdownAnimation
import com.obvivan.agent.capacity.markdown.model.DefaultMarkdownAnnotator
import com.obvivan.agent.capacity.markdown.model.DefaultMarkdownAnnotatorConfig
import com.obvivan.agent.capacity.markdown.model.DefaultMarkdownColors
import com.obvivan.agent.capacity.markdown.model.DefaultMarkdownExtendedSpans
import com.obvivan.agent.capacity.markdown.model.DefaultMarkdownInlineContent
import com.obvivan.agent.capacity.markdown.model.DefaultMarkdownTypography
import com.obvivan.agent.capacity.markdown.model.ImageTransformer
import com.obvivan.agent.capacity.markdown.model.MarkdownColors
import com.obvivan.agent.capacity.markdown.model.MarkdownDimens
import com.obvivan.agent.capacity.markdown.model.markdownDimens
import com.obvivan.agent.capacity.markdown.model.MarkdownMessageItem
import com.obvivan.agent.capacity.markdown.model.MarkdownPadding
import com.obvivan.agent.capacity.markdown.model.markdownPadding
import com.obvivan.agent.capacity.markdown.model.MarkdownTypography
import com.obvivan.agent.compose.markdown.elements.MarkdownCheckBox

/**
 * Agent markdown
 *
 * @param markdownMessageItem markdown
 * @param listener listener
 * @param colors colors
 * @param typography typography
 * @param modifier modifier
 * @param padding padding
 * @param dimens dimens
 * @param transformer transformer
 * @param annotator annotator
 */
@Composable
fun AgentMarkdown(
    markdownMessageItem: MarkdownMessageItem,
    listener: LinkInteractionListener,
    colors: MarkdownColors = markdownColor(),
    typography: MarkdownTypography = agentMarkdownTypography(),
    modifier: Modifier = Modifier,
    padding: MarkdownPadding = markdownPadding(),
    dimens: MarkdownDimens = markdownDimens(),
    transformer: ImageTransformer,
    annotator: DefaultMarkdownAnnotator = DefaultMarkdownAnnotator(DefaultMarkdownAnnotatorConfig()),
    spans: DefaultMarkdownExtendedSpans,
    content: DefaultMarkdownInlineContent = DefaultMarkdownInlineContent(emptyMap()),
    components: MarkdownComponents = markdownComponents(
        checkbox = {
            MarkdownCheckBox(
                content = it.content,
                node = it.node,
                style = it.style.text
            )
        }
    ),
    animation: DefaultMarkdownAnimation = DefaultMarkdownAnimation(
        remember {
            // remember keeps one SwitchLambda instance for the lifetime of this call site in the
            // composition, so a recomposition does not build a new one and reset whatever
            // animation state DefaultMarkdownAnimation holds. This works here because a default
            // argument of a @Composable function is evaluated inside the composition. A caller
            // that passes its own animation skips this, and no SwitchLambda is created.
            SwitchLambda(16)
        }
    )
) {
    // Every argument is forwarded unchanged, and three are only renamed: markdownMessageItem
    // becomes item, spans becomes extendedSpans and content becomes inlineContent. Nothing is
    // cached here. The non-remembered defaults, such as the colours, typography and annotator, are
    // built again on each recomposition.
    Markdown(
        item = markdownMessageItem,
        colors = colors,
        typography = typography,
        modifier = modifier,
        padding = padding,
        dimens = dimens,
        transformer = transformer,
        listener = listener,
        annotator = annotator,
        extendedSpans = spans,
        inlineContent = content,
        components = components,
        animation = animation
    )
}

/**
 * colors
 */
@Composable
private fun markdownColor() = DefaultMarkdownColors(
    text = MaterialTheme.colorScheme.onBackground,
    codeBackground = Color.Unspecified,
    inlineCodeBackground = Color.Unspecified,
    dividerColor = MaterialTheme.colorScheme.onBackground.copy(alpha = 0.1f),
    tableBorder = MaterialTheme.colorScheme.onBackground.copy(alpha = 0.1f),
    tableStripe = MaterialTheme.colorScheme.outlineVariant,
    tableHeaderBackground = Color.Unspecified,
    blockQuoteBackground = MaterialTheme.colorScheme.onBackground.copy(alpha = 0.02f),
)

/**
 * typography
 */
@Composable
private fun agentMarkdownTypography() =
    DefaultMarkdownTypography(
        h1 = heading1,
        h2 = heading2,
        h3 = heading3,
        h4 = heading4,
        h5 = heading5,
        h6 = heading6,
        text = bodyText,
        code = codeText.copy(fontFamily = FontFamily.Monospace),
        inlineCode = bodyText.copy(fontFamily = FontFamily.Monospace),
        quote = bodyText.plus(SpanStyle(fontStyle = FontStyle.Italic)),
        paragraph = codeText,
        ordered = quoteText,
        bullet = listText,
        list = codeText,
        table = bodyText.copy(fontWeight = FontWeight.Bold, textDecoration = TextDecoration.Underline),
        textLink = TextLinkStyles(
            style = bodyText.copy(fontWeight = FontWeight.Bold, textDecoration = TextDecoration.Underline).toSpanStyle()
        ),
        imageLink = TextLinkStyles(
            style = bodyText.copy(fontWeight = FontWeight.Bold, textDecoration = TextDecoration.Underline).toSpanStyle()
        ),
        linkText = bodyText,
    )

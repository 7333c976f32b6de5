/*
 * Renders a developer screen that shows markdown from a DeveloperMarkdownViewModel and has a
 * button that starts a streaming test. MarkdownScreen reads the view model's state and sends every
 * user action to the view model's take function as a DeveloperMarkdownEvents value. It hands the
 * markdown text to AgentMarkdown along with syntax-highlighted code, a custom paragraph layout and
 * span painters. MarkdownScreenTitleBar draws a white full-screen frame with a centered title and
 * a back icon, then places the caller's content under that 64dp bar.
 */
package com.obvivan.agent.compose.developer

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.layout.systemBarsPadding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.text.selection.SelectionContainer
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.obvivan.agent.R
import com.obvivan.agent.capacity.markdown.compose.components.DefaultParagraph
import com.obvivan.agent.capacity.markdown.compose.components.markdownComponents
import com.obvivan.agent.capacity.markdown.compose.extendedspans.ExtendedSpans
import com.obvivan.agent.capacity.markdown.compose.extendedspans.RoundedCornerSpanPainter
import com.obvivan.agent.capacity.markdown.compose.extendedspans.SquigglyUnderlineSpanPainter
import com.obvivan.agent.capacity.markdown.compose.extendedspans.rememberSquigglyUnderlineAnimator
import com.obvivan.agent.capacity.markdown.model.rememberMarkdownExtendedSpans
import com.obvivan.agent.capacity.markdown.model.rememberMarkdownMessageItem
import com.obvivan.agent.compose.chat2.DevMarkdownLinkListener
import com.obvivan.agent.compose.developer.viewmodel.DeveloperMarkdownEvents
import com.obvivan.agent.compose.developer.viewmodel.DeveloperMarkdownViewModel
import com.obvivan.agent.compose.markdown.AgentMarkdown
import com.obvivan.agent.compose.markdown.coil3.Coil3ImageTransformerImpl
import com.obvivan.agent.compose.markdown.elements.HighlightedCodeBlock
import com.obvivan.agent.compose.markdown.elements.HighlightedCodeInline
import com.obvivan.agent.compose.ui.ColoredAgentButton
import com.obvivan.agent.compose.ui.agentIcon

import dev.snipme.highlights.Highlights
import dev.snipme.highlights.model.SyntaxThemes

/**
 * There are two ways back, the system back gesture and the title bar icon, and both send the same
 * PopBack event.
 */
@Composable
fun MarkdownScreen(viewModel: DeveloperMarkdownViewModel) {
    val state = viewModel.getIntent()
    // Keyed on viewModel, so the same function reference is reused across recompositions and
    // changes only when a different view model is passed in.
    val onEvent = remember(viewModel) { viewModel::take }

    BackHandler(
        onBack = { onEvent(DeveloperMarkdownEvents.PopBack) }
    )

    MarkdownScreenTitleBar(onBack = { onEvent(DeveloperMarkdownEvents.PopBack) }) {
        val systemDarkTheme = isSystemInDarkTheme()
        // Keyed on the system dark-theme flag, so the highlight builder is rebuilt only when that
        // flag flips; the atomone entry is taken from the theme set that SyntaxThemes.themes
        // returns for that mode.
        val syntaxTheme = remember(systemDarkTheme) {
            val hlLocal = SyntaxThemes.themes(systemDarkTheme)
            Highlights.Builder()
                .theme(hlLocal["atomone"]!!)
        }

        // The click only sends StreamingTest; the markdown this screen shows is read from the view
        // model's state.
        ColoredAgentButton(
            modifier = Modifier
                .fillMaxWidth()
                .height(48.dp),
            enabled = true,
            text = "开始吐流",
            textStyle = TextStyle(
                fontSize = 16.sp,
                fontWeight = FontWeight.W500,
                lineHeight = 24.sp
            ),
            textColor = Color.White,
            buttonColor = Color(0xFF161D1F),
            onClick = {
                onEvent(DeveloperMarkdownEvents.StreamingTest)
            }
        )

        Spacer(modifier = Modifier.height(12.dp))

        SelectionContainer {
            // Built from the current value of state.markdown, so what AgentMarkdown draws follows
            // the view model's markdown text.
            val modelConfigMarkdownItem = rememberMarkdownMessageItem(state.markdown.value)
            val modelConfigChatUserMessageVO =
                remember {
                    DevMarkdownLinkListener
                }
            // Only paragraph, inline code and code block are overridden. Both code slots share one
            // syntaxTheme builder, so inline and block code get the same colors. Each paragraph
            // gets a fixed 22dp slot: wrapContentHeight lets the text keep its measured height and
            // centers it vertically in that slot, and wrapContentWidth sizes it to its text and
            // aligns it to the start.
            val modelConfigChatMarkdownComponents = markdownComponents(
                paragraph = { paragraphContentModel ->
                    DefaultParagraph(
                        model = paragraphContentModel,
                        modifier = Modifier
                            .padding(top = 0.dp)
                            .height(22.dp)
                            .wrapContentHeight(align = Alignment.CenterVertically)
                            .wrapContentWidth(align = Alignment.Start)
                    )
                },
                code = { model ->
                    HighlightedCodeInline(
                        model.content,
                        model.node,
                        syntaxHighlightBuilder = syntaxTheme,
                    )
                },
                codeBlock = { model ->
                    HighlightedCodeBlock(
                        model.content,
                        model.node,
                        syntaxHighlightBuilder = syntaxTheme,
                    )
                },
            )

            // The squiggly underline painter gets the animator created in this composition. The
            // ExtendedSpans instance is remembered without keys, so the same painter pair is kept
            // across recompositions.
            val markdownExtendedSpan = rememberMarkdownExtendedSpans {
                val animator = rememberSquigglyUnderlineAnimator()
                remember {
                    ExtendedSpans(
                        RoundedCornerSpanPainter(),
                        SquigglyUnderlineSpanPainter(animator)
                    )
                }
            }
            // Modifier order matters here. fillMaxSize sets the viewport and verticalScroll makes
            // the content scroll inside it. The padding comes after the scroll, so it belongs to
            // the scrolled content and the 16dp inset moves with the text.
            AgentMarkdown(
                markdownMessageItem = modelConfigMarkdownItem,
                components = modelConfigChatMarkdownComponents,
                spans = markdownExtendedSpan,
                transformer = Coil3ImageTransformerImpl,
                listener = modelConfigChatUserMessageVO,
                modifier = Modifier
                    .fillMaxSize()
                    .verticalScroll(rememberScrollState())
                    .padding(16.dp)
            )
        }
    }
}

@Composable
fun MarkdownScreenTitleBar(
    onBack: () -> Unit,
    onNavigate: () -> Unit = {},
    content: @Composable () -> Unit
) {
    // The white background is applied before the inset padding, so it also fills the area behind
    // the system bars.
    Box(
        modifier = Modifier
            .fillMaxSize()
            .background(Color.White)
            .systemBarsPadding()
            .statusBarsPadding()
            .navigationBarsPadding(),
        contentAlignment = Alignment.TopCenter
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The title Text and the Row are stacked in one Box, so the title stays centered
            // across the full width whatever the Row holds.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(64.dp),
                contentAlignment = Alignment.Center
            ) {

                Text(
                    text = "Markdown",
                    color = Color(0xFF161D1F),
                    style = TextStyle(
                        fontSize = 17.sp,
                        fontWeight = FontWeight.W500,
                        lineHeight = 24.sp
                    ),
                    textAlign = TextAlign.Center
                )
                // With a single child, SpaceBetween puts the back icon at the start edge, 12dp in
                // from the side.
                Row(
                    modifier = Modifier
                        .fillMaxSize()
                        .padding(horizontal = 12.dp),
                    horizontalArrangement = Arrangement.SpaceBetween,
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    // onClick is the onBack passed in, which MarkdownScreen wires to the PopBack
                    // event.
                    agentIcon(
                        modifier = Modifier.size(40.dp),
                        iconModifier = Modifier.size(24.dp),
                        painter = painterResource(R.drawable.agent_arrow_left),
                        contentDescription = "back",
                        onClick = onBack
                    )
                }
            }

            // Placed after the bar inside the Column, so the screen body starts below the 64dp
            // title area.
            content()
        }
    }
}

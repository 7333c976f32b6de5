/*
 * Builds a chat welcome block from a ChatWelcomeUiState: a fixed bot icon, a one-line title and a
 * one-line content text, then a list of tappable showcase rows. ChatWelcome reads the state and
 * passes each showcase's content text, together with the caller's onItemClick, to ShowcaseItem,
 * which wraps them into a remembered click action. The showcase list fades in and out and appears
 * only while the soft keyboard is hidden and the state holds at least one showcase. Two state
 * values are defined: defaultWelcomeState, with no showcases, and showcaseWelcomeState, with four.
 */
package com.obvivan.agent.compose.chat2

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.foundation.layout.Spacer
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.obvivan.agent.R
import com.obvivan.agent.compose.chat2.ui.uistate.ChatWelcomeUiState
import com.obvivan.agent.compose.ui.rememberKeyboardVisibleState
import com.obvivan.agent.compose.ui.theme.LocalAgentColors

/**
 * Showcases is empty, so a screen using this state shows only the header and never the showcase list.
 */
val defaultWelcomeState = ChatWelcomeUiState(
    welcomeTitle = "欢迎使用小凹",
    welcomeContent = "小凹是一个智能助手，可以帮助你完成各种任务。",
    showcases = emptyList(),
)

/**
 * Private sample state with four showcases, where the third and fourth repeat the first and
 * second, so ChatWelcome renders four rows in which two pairs send identical text.
 */
private val showcaseWelcomeState = ChatWelcomeUiState(
    welcomeTitle = "欢迎使用小凹",
    welcomeContent = "小凹是一个智能助手，可以帮助你完成各种任务。",
    showcases = listOf(
        ChatWelcomeUiState.ShowcaseItem(
            showcaseTitle = "智能问答",
            showcaseContent = "可以回答你的各种问题"
        ),
        ChatWelcomeUiState.ShowcaseItem(
            showcaseTitle = "任务管理",
            showcaseContent = "可以帮助你管理任务"
        ),
        ChatWelcomeUiState.ShowcaseItem(
            showcaseTitle = "智能问答",
            showcaseContent = "可以回答你的各种问题"
        ),
        ChatWelcomeUiState.ShowcaseItem(
            showcaseTitle = "任务管理",
            showcaseContent = "可以帮助你管理任务"
        ),
    )
)

/**
 * Lays out the header and showcase list from chatWelcomeUiState. The caller's modifier reaches
 * only the outer Box, so it alone decides the size and placement of the whole block, while inner
 * layouts start from fresh Modifiers. onItemClick receives the tapped row's showcase content.
 */
@Composable
fun ChatWelcome(
    modifier: Modifier,
    chatWelcomeUiState: ChatWelcomeUiState,
    onItemClick: (desc: String) -> Unit,
) {
    Box(
        modifier = modifier,
        contentAlignment = Alignment.TopCenter,
    ) {
        Column(
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // The header spans the full width with 24dp side padding, which the showcase column
            // also uses, so both start at the same left edge.
            Column(
                modifier = Modifier
                    .fillMaxWidth()
                    .wrapContentHeight()
                    .padding(horizontal = 24.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // This fixed gap places the icon 98dp below the Box top. With the 16dp and 28dp
                // spacers below it, the header holds 142dp of spacing plus the icon and two 28sp
                // lines.
                Spacer(Modifier.height(98.dp))
                Image(
                    painter = painterResource(R.drawable.app_icon_bot),
                    contentDescription = null,
                    modifier = Modifier.wrapContentSize()
                )
                Spacer(Modifier.height(16.dp))
                // The title and the content each clip to one line with an ellipsis, so long
                // strings from the state never push the showcase list further down. The two differ
                // only in color and weight.
                Text(
                    text = chatWelcomeUiState.welcomeTitle,
                    modifier = Modifier
                        .wrapContentSize(),
                    color = LocalAgentColors.current.primaryText,
                    textAlign = TextAlign.Start,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = TextStyle(
                        fontSize = 19.sp,
                        fontWeight = FontWeight.W600,
                        lineHeight = 28.sp,
                    ),
                )
                Text(
                    text = chatWelcomeUiState.welcomeContent,
                    modifier = Modifier
                        .wrapContentSize(),
                    color = LocalAgentColors.current.secondaryText,
                    textAlign = TextAlign.Start,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = TextStyle(
                        fontSize = 19.sp,
                        fontWeight = FontWeight.W400,
                        lineHeight = 28.sp,
                    ),
                )
                Spacer(Modifier.height(28.dp))
            }
            // Keyboard visibility is read as Compose state, so this block recomposes whenever the
            // keyboard opens or closes.
            val showKeyboard by rememberKeyboardVisibleState()
            // Example: with two showcases and the keyboard open, visible is false and the list
            // fades out. With an empty list, as in defaultWelcomeState, it stays hidden whatever
            // the keyboard does.
            val visible = !showKeyboard && chatWelcomeUiState.showcases.isNotEmpty()
            // Only fades are given, so the list's height is not animated; once the fade-out ends
            // the content leaves composition.
            AnimatedVisibility(
                visible = visible,
                enter = fadeIn(),            // 渐显进入动画
                exit = fadeOut(),               // 渐隐退出动画
            ) {
                // spacedBy puts 10dp between consecutive rows and none before the first row or
                // after the last.
                Column(
                    modifier = Modifier
                        .wrapContentSize()
                        .padding(horizontal = 24.dp),
                    verticalArrangement = Arrangement.spacedBy(10.dp, Alignment.Top),
                    horizontalAlignment = Alignment.Start,
                ) {
                    // Items are drawn in list order with no key. Duplicate entries show as
                    // separate rows that send the same showcase content.
                    for (item in chatWelcomeUiState.showcases) {
                        // The callback receives item.showcaseContent, not item.showcaseTitle, even though the
                        // parameter is named desc.
                        ShowcaseItem(
                            text = item.showcaseContent,
                            onClick = onItemClick,
                        )
                    }
                }
            }
        }
    }
}

@Composable
fun ShowcaseItem(
    text: String,
    onClick: (desc: String) -> Unit,
) {
    // Theme colors are read once and shared by the background and the text.
    val theme = LocalAgentColors.current
    // The lambda is rebuilt only when text or onClick changes, so clickable keeps the same
    // instance across recompositions that leave both values unchanged.
    val action = remember(text, onClick) {
        {
            onClick(text)
        }
    }
    // Modifier order matters here: the 12dp padding comes before background and clickable, so it
    // lies outside both the colored area and the tap target. Together with spacedBy(10.dp),
    // adjacent colored boxes sit 12 + 10 + 12 = 34dp apart.
    Box(
        modifier = Modifier
            .wrapContentSize()
            .padding(12.dp)
            .background(
                color = theme.showcaseItemBackground,
            )
            .clickable(onClick = action),
        contentAlignment = Alignment.TopStart,
    ) {
        // The inner padding of 10dp horizontal and 8dp vertical lies inside the background, so the
        // colored box is the text size plus those margins. Long text is cut to one ellipsized
        // line.
        Text(
            text = text,
            modifier = Modifier
                .wrapContentSize()
                .padding(10.dp, 8.dp),
            color = theme.secondaryText,
            textAlign = TextAlign.Center,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
            style = TextStyle(
                fontSize = 15.sp,
                fontWeight = FontWeight.W400,
                lineHeight = 18.sp,
            ),
        )
    }
}

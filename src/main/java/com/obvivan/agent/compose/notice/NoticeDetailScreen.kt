/*
 * Shows one notice's text in a screen with a title bar and a scrollable white card, and sends
 * every exit request to the view model. The `message` argument is handed to
 * `NoticeDetailViewModel.setMessage` once, while the card renders the argument directly, not any
 * state held by the model.
 */
package com.obvivan.agent.compose.notice

import androidx.activity.compose.BackHandler
import androidx.compose.ui.draw.clip
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.obvivan.agent.R
import com.obvivan.agent.compose.notice.viewmodel.NoticeDetailViewModel
import com.obvivan.agent.compose.notice.viewmodel.NoticeEvents
import com.obvivan.agent.compose.ui.ExitTitleBarNoPadding
import com.obvivan.agent.compose.ui.theme.LocalAgentColors

@Composable
fun NoticeDetailScreen(
    modifier: Modifier = Modifier,
    model: NoticeDetailViewModel,
    message: String
) {
    val intent = model.getIntent()
    // Keyed on `Unit`, this effect runs only when the screen first enters composition, so a
    // different `message` passed in later is drawn by the `Text` below but is not passed to
    // `setMessage`.
    LaunchedEffect(Unit) {
        model.setMessage(message)
    }
    val onEvent = model::take
    // `remember` keyed on `onEvent` keeps one lambda instance until that key compares unequal, so
    // `BackHandler` and the title bar share the same callback.
    val closeAction = remember(onEvent) { { onEvent(NoticeEvents.Exit) } }
    // System back and the title-bar back button both send NoticeEvents.Exit to model::take.
    BackHandler(onBack = closeAction)
    Column(
        modifier = modifier.fillMaxSize().background(LocalAgentColors.current.pageBackground),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        ExitTitleBarNoPadding(
            modifier = Modifier.fillMaxWidth().statusBarsPadding(),
            title = stringResource(R.string.notice),
            titleSize = 16.sp,
            onBackClick = closeAction
        ) {}
        // `weight(1f)` gives this box all the height left below the title bar, and its padding
        // frames the card inside that space.
        Box(
            modifier = Modifier.fillMaxWidth().weight(1f).padding(
                start = 20.dp,
                top = 12.dp,
                end = 20.dp,
                bottom = 20.dp
            ),
            contentAlignment = Alignment.TopStart
        ) {
            // Because `clip`, `background` and `padding` come after `verticalScroll`, they wrap
            // the scrolled content, so the rounded white card moves with the text instead of
            // staying fixed in the viewport.
            Column(
                modifier = Modifier
                    .fillMaxSize()
                    .verticalScroll(rememberScrollState())
                    .clip(RoundedCornerShape(16.dp))
                    .background(Color.White)
                    .padding(
                        start = 14.dp,
                        top = 12.dp,
                        end = 14.dp,
                        bottom = 0.dp,
                    ),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // Together with the column's 12dp top padding, this spacer puts 24dp above the
                // text.
                Spacer(modifier = Modifier.height(12.dp))
                // A 22sp line height on 12sp text leaves wide gaps between the lines of long
                // notices.
                Text(
                    modifier = Modifier.fillMaxWidth(),
                    text = message,
                    style = TextStyle(
                        color = LocalAgentColors.current.bodyText,
                        fontSize = 12.sp,
                        fontWeight = FontWeight.W400,
                        lineHeight = 22.sp
                    )
                )
            }
        }
    }
}

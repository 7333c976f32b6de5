package com.obvivan.agent.compose.notice

import androidx.activity.compose.BackHandler
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.layout.Spacer
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.obvivan.agent.R
import com.obvivan.agent.compose.notice.viewmodel.NoticeEvents
import com.obvivan.agent.compose.notice.viewmodel.NoticeViewModel
import com.obvivan.agent.compose.ui.ExitTitleBarNoPadding
import com.obvivan.agent.compose.ui.theme.LocalAgentColors

/**
 * Notice list: one card per fetched notice, newest first as the server sends them. Tapping a card
 * opens its detail with the full message; system back and the title-bar back both leave.
 */
@Composable
fun NoticeScreen(
    modifier: Modifier,
    viewModel: NoticeViewModel
) {
    val intent = viewModel.getIntent()
    val onEvent = viewModel::take
    val closeAction = remember(onEvent) { { onEvent(NoticeEvents.Exit) } }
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
        // The list is the view model's snapshot list, so it redraws once the fetch fills it.
        LazyColumn(
            modifier = Modifier.fillMaxWidth().weight(1f),
            contentPadding = PaddingValues(start = 20.dp, top = 12.dp, end = 20.dp, bottom = 20.dp),
        ) {
            items(intent.noticeList, key = { it.id }) { notice ->
                Column(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clip(RoundedCornerShape(16.dp))
                        .background(Color.White)
                        .clickable { onEvent(NoticeEvents.GoToDetail(notice.message)) }
                        .padding(horizontal = 14.dp, vertical = 12.dp),
                    verticalArrangement = Arrangement.Top,
                    horizontalAlignment = Alignment.Start,
                ) {
                    Text(
                        text = notice.mMddDate,
                        style = TextStyle(
                            color = LocalAgentColors.current.bodyText,
                            fontSize = 12.sp,
                            fontWeight = FontWeight.W500,
                            lineHeight = 18.sp
                        )
                    )
                    Spacer(modifier = Modifier.height(6.dp))
                    // Only a preview here; the detail screen shows the whole message.
                    Text(
                        modifier = Modifier.fillMaxWidth(),
                        text = notice.message,
                        maxLines = 2,
                        overflow = TextOverflow.Ellipsis,
                        style = TextStyle(
                            color = LocalAgentColors.current.bodyText,
                            fontSize = 12.sp,
                            fontWeight = FontWeight.W400,
                            lineHeight = 22.sp
                        )
                    )
                }
                Spacer(modifier = Modifier.height(12.dp))
            }
        }
    }
}

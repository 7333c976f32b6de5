/*
 * Provides a full-size loading-page lambda for animated visibility scopes, and a column extension
 * that keeps one content object per intent and callback pair, then renders it.
 */
package com.obvivan.agent.compose.chat2.point

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.obvivan.agent.compose.base.Event
import com.obvivan.agent.compose.chat2.point.viewmodel.PointIntent
import com.obvivan.agent.compose.chat2.ui.ChatScreenLoadingPage

internal val animatedVisibilityLambda: @Composable AnimatedVisibilityScope.() -> Unit = {
    ChatScreenLoadingPage(Modifier.fillMaxSize())
}

/**
 * 积分页内容：加载中显示加载页，加载完成后显示积分列表
 */
@Composable
fun ColumnScope.pointPage(intent: PointIntent, onEvent: (Event) -> Unit) {
    // The object is rebuilt only when intent or onEvent no longer compares equal, so a caller
    // passing a new lambda on each recomposition gets a new object each time.
    val content = remember(intent, onEvent) { MinePointScreenColumnContent(intent, onEvent) }
    with(content) { Content() }
}

package com.obvivan.agent.compose.chat2.point

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import app.chattask.ui.ComposeCallbackDispatcher
import com.obvivan.agent.compose.base.Event
import com.obvivan.agent.compose.chat2.ChatEventForwarder
import com.obvivan.agent.compose.chat2.point.viewmodel.PointIntent

class MinePointScreenColumnContent(
    private val intent: PointIntent,
    private val onEvent: (Event) -> Unit,
) {
    @Composable
    fun ColumnScope.Content() {
        val pageState = intent.pageState

        // Exactly one of these two blocks is shown at a time, so loading and list content
        // cross-fade.
        AnimatedVisibility(
            visible = !intent.pageState.value.isLoading,
            enter = fadeIn(),
            exit = fadeOut(),
        ) {
            val pointDetailList = intent.pointDetailsList
            // This loading flag comes from intent.isLoading, separate from pageState's isLoading
            // that gates this block.
            val isLoading = intent.isLoading.value
            PointLazyColumn(
                intent,
                pointDetailList,
                isLoading,
                remember(onEvent, intent) {
                    ComposeCallbackDispatcher(
                        onEvent,
                        21,
                        intent,
                    )
                },
                remember(onEvent) { ChatEventForwarder(onEvent, 8) },
            )
        }

        AnimatedVisibility(
            visible = pageState.value.isLoading,
            enter = fadeIn(),
            exit = fadeOut(),
        ) {

        }
    }
}

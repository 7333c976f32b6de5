/*
 * Draws the point screen's column as two fading blocks switched by the page's isLoading flag. When
 * loading ends, the point list fades in with callbacks that send load-more and copy-invite-link
 * events through onEvent. While loading, the second block fades in instead.
 */
package com.obvivan.agent.compose.chat2.point

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import com.obvivan.agent.compose.base.Event
import com.obvivan.agent.compose.chat2.point.viewmodel.MinePointEvents
import com.obvivan.agent.compose.chat2.point.viewmodel.PointIntent

class MinePointScreenColumnContent(
    private val intent: PointIntent,
    private val onEvent: (Event) -> Unit,
) {
    @Composable
    fun ColumnScope.Content() {
        val pageState = intent.pageState

        // The two visibility conditions are opposites on isLoading, so one block fades out as the
        // other fades in.
        AnimatedVisibility(
            visible = !intent.pageState.value.isLoading,
            enter = fadeIn(),
            exit = fadeOut(),
        ) {
            val pointDetailList = intent.pointDetailsList
            // More entries exist while the last page returned a next-page cursor.
            val hasMore = intent.cursor.value.isNotEmpty()
            PointLazyColumn(
                intent,
                pointDetailList,
                hasMore,
                remember(onEvent, intent) {
                    { onEvent(MinePointEvents.PointDetailLoadMore(intent.cursor.value)) }
                },
                remember(onEvent) {
                    { link: String -> onEvent(MinePointEvents.CopyInviteLink(link)) }
                },
            )
        }

        AnimatedVisibility(
            visible = pageState.value.isLoading,
            enter = fadeIn(),
            exit = fadeOut(),
            content = animatedVisibilityLambda,
        )
    }
}

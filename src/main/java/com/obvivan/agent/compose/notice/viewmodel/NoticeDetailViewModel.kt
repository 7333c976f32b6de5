/*
 * Drives the notice detail screen by handing out one NoticeDetailIntent, whose message setMessage
 * fills, and by turning an Exit event from the flow into a back navigation.
 */
package com.obvivan.agent.compose.notice.viewmodel

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import com.obvivan.agent.compose.base.BaseViewModel
import com.obvivan.agent.compose.base.Event
import com.obvivan.agent.compose.base.GlobalNavController
import kotlinx.coroutines.flow.Flow

class NoticeDetailViewModel(
    private val globalNavAction: GlobalNavController
) : BaseViewModel<NoticeDetailIntent>() {

    val intent: NoticeDetailIntent = NoticeDetailIntent()

    @Composable
    override fun handleEvents(flow: Flow<Event>): NoticeDetailIntent {


        // Keyed on Unit, collection starts once on entering composition and is not restarted by
        // recomposition; any event other than Exit is ignored.
        LaunchedEffect(Unit) {
            flow.collect { event ->
                when (event) {
                    is NoticeEvents.Exit -> globalNavAction.popBack()
                }
            }
        }

        return intent
    }

    fun setMessage(message: String) {
        intent.message.value = message
    }
}

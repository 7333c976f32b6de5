/*
 * Fetches the notice list once when the view model is created, fills the NoticeIntent list, and
 * saves the first entry's createdAt in the "pccare" preferences. While composed, handleEvents maps
 * Exit to a back navigation and GoToDetail to the detail route carrying the message, and it
 * returns that same intent.
 */
package com.obvivan.agent.compose.notice.viewmodel

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.lifecycle.viewModelScope
import com.obvivan.agent.compose.base.BaseViewModel
import com.obvivan.agent.compose.base.Event
import com.obvivan.agent.compose.base.GlobalNavController
import com.obvivan.agent.compose.base.agentApplication
import com.obvivan.agent.compose.notice.api.NoticeApiPresenter
import com.obvivan.agent.compose.notice.ui.NoticeDetailWithParam
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch

class NoticeViewModel(
    val globalNavAction: GlobalNavController,
    val noticeApiPresenter: NoticeApiPresenter
) : BaseViewModel<NoticeIntent>() {

    val intent: NoticeIntent = NoticeIntent()

    init {
        viewModelScope.launch {
            val noticeList = noticeApiPresenter.fetchNoticeList()
            // Clearing first leaves the list holding only the fetched entries.
            intent.noticeList.clear()
            intent.noticeList.addAll(noticeList)
            // Remember the newest notice's time as the last read time
            noticeList.firstOrNull()?.let {
                val context: Context = agentApplication
                val editor = context.getSharedPreferences("pccare", Context.MODE_PRIVATE).edit()
                editor.putLong("key_setting_notice_read_time", it.createdAt)
                // commit writes synchronously on the coroutine's thread. An empty fetch skips this
                // block and keeps the earlier stored time.
                editor.commit()
            }
        }
    }

    @Composable
    override fun handleEvents(flow: Flow<Event>): NoticeIntent {


        LaunchedEffect(Unit) {
            flow.collect { event ->
                when (event) {
                    is NoticeEvents.Exit -> globalNavAction.popBack()
                    is NoticeEvents.GoToDetail -> {
                        globalNavAction.navigate(NoticeDetailWithParam(event.message))
                    }
                }
            }
        }

        return intent
    }

}

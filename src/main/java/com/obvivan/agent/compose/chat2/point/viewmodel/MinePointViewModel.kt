/*
 * Drives a points page from UI events: resuming loads total points, the task list and the first
 * page of point details in parallel, while the other events go back, copy an invite link or load
 * more details. Results go into the shared PointIntent's state holders, which the UI reads. The
 * detail cursor saved after each load is the one the next load-more request sends, and the
 * intent's isLoading flag stops load-more requests from overlapping.
 */
package com.obvivan.agent.compose.chat2.point.viewmodel

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.lifecycle.viewModelScope
import com.obvivan.agent.capacity.tracker.AgentTracker
import com.obvivan.agent.compose.base.BaseViewModel
import com.obvivan.agent.compose.base.Event
import com.obvivan.agent.compose.base.GlobalNavController
import com.obvivan.agent.compose.base.getAgentApplication
import com.obvivan.agent.compose.chat2.point.api.MinePointApiPresenter
import com.obvivan.agent.compose.deepresearch.DeepResearchConstant
import com.obvivan.agent.util.ToastViewUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import org.koin.core.component.inject

class MinePointViewModel : BaseViewModel<PointIntent>() {

    val intent = PointIntent()

    private val globalNavAction by inject<GlobalNavController>()
    private val presenter = MinePointApiPresenter

    @Composable
    override fun handleEvents(flow: Flow<Event>): PointIntent {
        // Keyed on Unit, so the collector starts once when handleEvents enters composition and is
        // not restarted by recomposition.
        LaunchedEffect(Unit) {
            flow.collect { event ->
                when (event) {
                    // onSuccess runs once all three requests finish, whatever their outcome, so
                    // the page state becomes Success before the data fields are written.
                    MinePointEvents.OnResume -> getPointPresenter(
                        onLoading = { refreshPageState(PageState.Loading) },
                        onSuccess = { refreshPageState(PageState.Success) },
                    )

                    MinePointEvents.Exit -> globalNavAction.popBack()


                    is MinePointEvents.CopyInviteLink -> {
                        ToastViewUtils.showToast(6, "复制成功")
                        val clipboard = getAgentApplication().getSystemService(Context.CLIPBOARD_SERVICE)
                                as ClipboardManager
                        // Appends the event's link as the IC query parameter to the current
                        // urlLazy value, so a base X and code abc give X?IC=abc.
                        val intentUrl = "${DeepResearchConstant.urlLazy.value}?IC=${event.link}"
                        clipboard.setPrimaryClip(ClipData.newPlainText("text", intentUrl))
                    }


                    is MinePointEvents.PointDetailLoadMore -> {
                        // An empty cursor is skipped, so no detail request goes out once the
                        // stored token is empty.
                        if (event.cursor.isNotEmpty()) {
                            loadMorePointDetail(event.cursor)
                        }
                    }
                }
            }
        }
        return intent
    }

    /**
     * 获取积分页所需数据：总积分、任务列表和积分明细
     */
    fun getPointPresenter(onLoading: () -> Unit, onSuccess: () -> Unit, onFailure: () -> Unit = {}) {
        // Runs on the main dispatcher, so callbacks and state writes happen on the UI thread. The
        // requests start together, so the total wait is about that of the slowest.
        viewModelScope.launch(Dispatchers.Main) {
            onLoading()
            // 并发请求
            val totalPointAsyc = async { presenter.getTotalPoint() }
            val taskListASync = async { presenter.getPointTasks() }
            val detailASync = async { presenter.getPointDetails("") }

            // 等待请求结果
            val totalPointResponse = totalPointAsyc.await()
            val taskListResponse = taskListASync.await()
            val detailResponse = detailASync.await()

            onSuccess()

            if (totalPointResponse.isSuccess()) {
                totalPointResponse.data?.run {
                    intent.totalPoint.value = totalPointsWithoutPlus
                    intent.isHavePlus.value = isHavePlus()
                }
            }
            if (taskListResponse.isSuccess()) {
                taskListResponse.data?.run {
                    // Clearing before addAll makes a repeated load on resume replace the list
                    // rather than append duplicates.
                    intent.pointTaskList.clear()
                    intent.pointTaskList.addAll(pointTaskList)
                   // 埋点
                   val valueNew = taskCodes
                    val tracker = AgentTracker("point_task_code")
                    tracker.putParam(valueNew, "task_code")
                    tracker.track()
                }
            }
            if (detailResponse.isSuccess()) {
                detailResponse.data?.run {
                    intent.pointDetailsList.clear()
                    // This token comes back through PointDetailLoadMore events as the cursor for
                    // loadMorePointDetail.
                    intent.cursor.value = nextPageToken
                    intent.pointDetailsList.addAll(entries)
                }
            }
        }
    }

    fun refreshPageState(state: PageState) {
        intent.pageState.value = state
    }

    fun loadMorePointDetail(cursor: String) {
        // A second load-more while one is in flight is dropped, not queued.
        if (intent.isLoading.value) {
            return
        }
        intent.isLoading.value = true
        viewModelScope.launch {
            delay(500)// 增加延迟
            val response = presenter.getPointDetails(cursor)
            // Reset before the result is checked, so a failed request also frees the guard and the
            // same cursor can be sent again.
            intent.isLoading.value = false
            if (response.isSuccess() ) {
                response.data?.run {
                    intent.cursor.value = nextPageToken
                    // Appends without clearing, which extends the list loaded by
                    // getPointPresenter.
                    intent.pointDetailsList.addAll(entries)
                }
            }
        }
    }

}

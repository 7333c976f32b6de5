/*
 * Drives a waiting-queue screen. On creation it opens an SSE stream through the presenter and
 * keeps the latest event. Each event's status either updates the queue position, total and
 * duration held in the intent, or navigates to the chat screen. handleEvents, called from
 * composition, turns UI events into dialog visibility changes, reconnects, and presenter calls for
 * cancelling, subscribing and binding an invite code. The stream job and last event are shared
 * state that stopSseConnect clears, and onCleared calls it so the stream ends with the view model.
 */
package com.obvivan.agent.compose.waiting.viewmodel

import android.util.Log
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.lifecycle.viewModelScope
import androidx.navigation.navOptions
import com.obvivan.agent.capacity.ktor.SSEConnectState
import com.obvivan.agent.capacity.ktor.SSEEvent
import com.obvivan.agent.capacity.vlog.VLOG
import com.obvivan.agent.compose.base.BaseViewModel
import com.obvivan.agent.compose.base.Event
import com.obvivan.agent.compose.base.GlobalNavController
import com.obvivan.agent.compose.main.ui.MainNavDestination
import com.obvivan.agent.compose.waiting.api.WaitingApiPresenter
import com.obvivan.agent.compose.waiting.data.RequestWaitingQueueJoinData
import com.obvivan.agent.compose.waiting.data.Status
import com.obvivan.agent.util.ToastViewUtils
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.Flow
import org.koin.core.component.inject

class WaitingScreenViewModel(
    private val defaultMessage: String,
    private val presenter: WaitingApiPresenter
) : BaseViewModel<WaitingIntent>() {
    /**
     * Coroutine collecting the stream; replaced on each reconnect and cancelled by stopSseConnect.
     */
    private var sseRequestJob: Job? = null

    /**
     * Last event received; together with the job it decides whether a reconnect can be skipped.
     */
    private var sseEvent: SSEEvent<RequestWaitingQueueJoinData>? = null

    /**
     * Resolved through Koin on first access.
     */
    private val globalNavAction: GlobalNavController by inject()

    /**
     * The one intent returned by handleEvents; its state values are written here and read by the
     * UI.
     */
    val intent: WaitingIntent = WaitingIntent()

    init {
        // Opens the stream at construction, before any UI event can be collected.
        startSseConnect()
    }

    private fun startSseConnect() {
        // Both must hold: a running job whose last event is Closed, or that has no event yet,
        // counts as inactive and is restarted.
        val sseConnectActive = sseEvent?.state == SSEConnectState.Connected && sseRequestJob?.isActive == true

        VLOG.d(TAG, "startSseConnect()-->sseConnectActive:${sseConnectActive}, jobActive:${sseRequestJob?.isActive}, sseEvent:${sseEvent}", true)

        if (sseConnectActive) {
            VLOG.d(TAG, "startSseConnect()-->Connecting, ignore!", true)
            return
        }

        // Cancels the previous collector and clears its event before a new one is launched.
        stopSseConnect()

        sseRequestJob = viewModelScope.launch {
            presenter.requestQueueJoin().collect { event ->
                VLOG.d(TAG, "startSseConnect()-->event:${event}", true)
                // Stored before the Closed check, so a Closed event makes the next startSseConnect
                // reconnect.
                sseEvent = event
                if (event.state == SSEConnectState.Closed) {
                    // Skips only this event; collection continues with any later ones.
                    return@collect
                }

                event.data?.let {
                    when (Status.toStatus(it.status)) {
                        Status.Idle, Status.Given -> {
                            VLOG.d(TAG, "startSseConnect()-->Idle or Given, ignore!", true)
                        }

                        Status.InQueue -> {
                            refreshUi(it)
                        }

                        Status.Dequeued -> {
                            // The stream job keeps running after navigation until stopSseConnect
                            // is called.
                            navToChat()
                        }
                    }
                }
            }
        }
    }

    private fun navToChat() {
        viewModelScope.launch {
            globalNavAction.navigate(
                MainNavDestination.Chat,
                mapOf(
                    "default_message" to defaultMessage
                ),
                navOptions {
                    // Inclusive pop removes the waiting screen itself from the back stack, so
                    // going back from chat does not return here.
                    popUpTo(MainNavDestination.Waiting.route) {
                        inclusive = true
                    }
                },
            )
        }
    }

    private fun refreshUi(requestWaitingQueueJoinData: RequestWaitingQueueJoinData) {
        viewModelScope.launch {
            // Writes run on viewModelScope's main dispatcher, where Compose state is read.
            intent.position.value = requestWaitingQueueJoinData.position
            intent.totalNum.value = requestWaitingQueueJoinData.total
            intent.duration.value = requestWaitingQueueJoinData.duration
        }
    }

    @Composable
    override fun handleEvents(flow: Flow<Event>): WaitingIntent {
        // Keyed on Unit, so collection starts once when this call enters composition and is
        // cancelled when it leaves. Recompositions only return the intent.
        LaunchedEffect(Unit) {
            flow.collect { action ->
                when (action) {
                    is WaitingEvent.WaitingClose -> {
                        globalNavAction.popBack()
                    }

                    is WaitingEvent.WaitingRefresh -> {
                        // The reconnect is skipped if the stream is still connected, but the toast
                        // is shown either way.
                        startSseConnect()
                        ToastViewUtils.showToast(Log.ERROR, "刷新成功")
                    }

                    is WaitingEvent.WaitingCancel -> {
                        intent.showWaitingCancelDialog.value = true
                    }

                    is WaitingEvent.WaitingCancelOperate -> {
                        // Hidden before the confirm check, so both answers close the dialog.
                        intent.showWaitingCancelDialog.value = false
                        if (action.isConfirm) {
                            //取消等待队列
                            presenter.requestWaitingCancel(viewModelScope, {
                                // A nonzero code shows the server message; zero leaves the waiting
                                // page.
                                if (it.code != 0) {
                                    ToastViewUtils.showToast(Log.ERROR, it.message)
                                } else {
                                    //成功取消等待队列, 关闭当前等待页面
                                    globalNavAction.popBack()
                                }
                            }, {})
                        }
                    }

                    is WaitingEvent.WaitingSms -> {
                        intent.showWaitingSmsDialog.value = true
                    }

                    is WaitingEvent.WaitingSmsOperate -> {

                        // The dialog closes whether or not the user confirmed.
                        intent.showWaitingSmsDialog.value = false
                        if (action.isConfirm) {
                            presenter.requestWaitingSubscribe(viewModelScope, {

                            }, {

                            })
                        }
                    }

                    is WaitingEvent.WaitingInviteCode -> {
                        intent.showWaitingInviteCodeDialog.value = true
                    }

                    is WaitingEvent.WaitingInviteCodeOperate -> {
                        intent.showWaitingInviteCodeDialog.value = false
                        if (action.isConfirm) {

                            // An empty code shows a toast and sends no request; the dialog is
                            // already closed.
                            if (action.code.isEmpty()) {
                                ToastViewUtils.showToast(Log.ERROR, "请输入邀请码")
                            } else {
                                //绑定邀请码
                                presenter.requestWaitingInviteCode(viewModelScope, action.code, {
                                    // A true result goes to chat. Otherwise a toast appears only
                                    // for a nonzero code, so code 0 with a false result shows
                                    // nothing.
                                    if (it.data?.result == true) {
                                        //绑定成功, 跳到聊天页面
                                        navToChat()
                                    } else {
                                        if (it.code != 0) {
                                            ToastViewUtils.showToast(Log.ERROR, it.message)
                                        }
                                    }
                                }, {})
                            }
                        }
                    }

                    else -> Unit
                }
            }
        }
        return intent
    }

    private fun stopSseConnect() {
        // A null job makes this a no-op.
        sseRequestJob?.cancel(CancellationException("stop sse connect"))
        sseRequestJob = null
        // Clearing the event makes the next startSseConnect check fail and reconnect.
        sseEvent = null
    }

    override fun onCleared() {
        super.onCleared()
        stopSseConnect()
    }
}

/*
 * Times out the wait for an assistant reply after 30 seconds. When the timeout fires, it marks the
 * matching assistant message in ChatRepo as received, shows a timeout notice and resets its intent
 * state, then tells every registered listener. Callers start the timer with
 * launchWaitingDetectIntentJob and stop it with cancelWaitingJob once a reply arrives. waitingJob
 * holds the one pending timer as Compose state. notifyWaitingCancelled is a separate path that
 * only forwards a user stop to the same listeners.
 */
package com.obvivan.agent.compose.chat2.service

import androidx.compose.runtime.mutableStateOf
import com.obvivan.agent.capacity.env.AgentEnvConfig
import com.obvivan.agent.capacity.vlog.VLOG
import com.obvivan.agent.compose.chat2.data.AssistantChatMessage
import com.obvivan.agent.compose.chat2.data.DetectIntent
import com.obvivan.agent.compose.chat2.repo.ChatRepo
import com.obvivan.agent.compose.chat2.ui.AssistantMessageState
import com.obvivan.agent.util.ToastViewUtils
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

class ChatOnSiteService : KoinComponent {

    /**
     * The scope is built on first use. Its handler logs any uncaught coroutine failure and, in the
     * debug environment, also shows and prints the stack trace.
     */
    private val scope: Lazy<CoroutineScope> = lazy {
        CoroutineScope(CoroutineExceptionHandler { _, throwable ->
            val msg = throwable.message ?: "Catch unexpected error"
            VLOG.e(TAG, "CoroutineExceptionHandler: $msg", true)
            if (AgentEnvConfig.isDebugEnv()) {
                ToastViewUtils.showToast(2, throwable.stackTraceToString())
                throwable.printStackTrace()
            }
        })
    }

    private val chatRepo by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { get<ChatRepo>() }

    val waitingListeners = mutableListOf<IChatWebsocketOnSiteListener>()

    /**
     * Null means no timeout is pending, and at most one job is kept here at a time.
     */
    val waitingJob = mutableStateOf<Job?>(null)

    fun cancelWaitingJob() {
        waitingJob.value?.cancel()
        waitingJob.value = null
    }

    /**
     * 启动等待意图识别任务作业
     * **/
    fun launchWaitingDetectIntentJob(messageId: String) {
        // Starting a new wait replaces any earlier one, so only the latest messageId can time out.
        if (waitingJob.value != null) {
            cancelWaitingJob()
        }
        waitingJob.value = scope.value.launch {
            // If the job is cancelled during this delay, nothing below runs.
            delay(WAITING_DETECT_INTENT_TIMEOUT_MILLISECONDS)
            chatRepo.apply {
                val detectIntent = DetectIntent(mutableStateOf(false), mutableStateOf(false))
                val messageState = AssistantMessageState.Received

                if (messages.messageList.value.isNotEmpty()) {
                    // The edits go to the message's own state fields rather than a new list.
                    // Returning the same list leaves the flow's value unchanged, and only the
                    // first assistant message with this id is touched.
                    messages.messageList.update { list ->
                        list.filterIsInstance<AssistantChatMessage>()
                            .find { it.messageId.value == messageId }
                            ?.let {
                                it.detectIntent.value = detectIntent
                                it.messageState.value = messageState
                                it.commonChatMessage.value = "[系统消息] 助手响应超时，请重试或更换网络环境。"
                            }
                        list
                    }
                }
            }
            // Notification runs in its own coroutine so that cancelWaitingJob below, which cancels
            // this very job, cannot stop it.
            scope.value.launch {
                waitingListeners.forEach {
                    it.onWaitingTimeout()
                }
            }
            // Clears waitingJob so the next launch sees no pending wait.
            cancelWaitingJob()
        }
    }

    /**
     * 通知助手停止回答（等待中）时的处理
     * **/
    fun notifyWaitingCancelled() {
        // Listeners are called synchronously on the caller's thread, in registration order.
        waitingListeners.forEach {
            it.onWaitingCancelled()
        }
    }

    companion object {
        /**
         * 30 * 1000L gives 30000 ms.
         */
        private const val WAITING_DETECT_INTENT_TIMEOUT_MILLISECONDS = 30 * 1000L
        private const val TAG = "ChatOnSiteService"
    }
}

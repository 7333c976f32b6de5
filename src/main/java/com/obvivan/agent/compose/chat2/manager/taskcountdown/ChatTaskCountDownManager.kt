/*
 * Starts a seconds-based countdown on a shared ChatCountDownCore whenever the chat task data for
 * the latest chat message calls for one. Two collectors are launched on the main thread as soon as
 * the manager is built. The first watches the task agent list and picks a duration from the last
 * message's task state and action. The second watches the clarify list and starts a fixed
 * countdown for a valid clarify entry. Both end in startCountDown, which turns milliseconds into
 * whole seconds.
 */
package com.obvivan.agent.compose.chat2.manager.taskcountdown

import com.obvivan.agent.capacity.vlog.VLOG
import com.obvivan.agent.compose.chat2.repo.ChatRepo
import com.obvivan.agent.compose.chattask.data.ActionType
import com.obvivan.agent.compose.chattask.data.TaskType
import com.obvivan.agent.compose.chattask.repo.ChatTaskRepo
import com.obvivan.agent.util.collectWithoutReplay
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.context.GlobalContext

/**
 * The repos are injected from the global Koin context (see getKoin), so Koin must be started
 * before this class is constructed.
 */
class ChatTaskCountDownManager : KoinComponent {

    private val chatRepo by inject<ChatRepo>()
    private val chatTaskRepo by inject<ChatTaskRepo>()

    /**
     * Public so other code can observe the countdown that this manager restarts.
     */
    val countDownCore by lazy {
        ChatCountDownCore()
    }

    private val scope by lazy {
        CoroutineScope(Dispatchers.Main)
    }

    /**
     * Both collectors re-read the latest message on every emission, so the countdown always
     * follows the newest message, not the item that changed.
     */
    init {
        scope.launch {
            chatTaskRepo.messageList.taskAgentList.collectWithoutReplay {
                val lastMessage = chatRepo.lastMessage()?.messageId?.value ?: ""
                val taskState = chatTaskRepo.findTaskState(lastMessage).taskState
                val target = chatTaskRepo.findActionByMessage(lastMessage)
                // A message with no matching action starts no countdown in any task state.
                if (target == null) return@collectWithoutReplay
                if (taskState == TaskType.Interact) {
                    VLOG.info(TAG, "handleInteractActionCountDown()-->action:${target}", true)
                    if (target.action.value != ActionType.Interact) {
                        VLOG.warn(TAG, "handleInteractActionCountDown()-->action is invalid", true)
                        return@collectWithoutReplay
                    }
                    // Interact uses a fixed 60 s and ignores the action's start and end times.
                    startCountDown(60_000L)
                } else if (taskState == TaskType.TakeOver) {
                    VLOG.info(
                        TAG,
                        "handleTakeOverActionCountDown()-->action:${target.action.value}, message:${target.message.value}, endTime:${target.endTime.value}, startTime:${target.startTime.value}",
                        true
                    )
                    // End must be strictly after start, so the duration is always positive. For
                    // example, start 1000 and end 31000 give 30000 ms, which is 30 s.
                    if (target.action.value != ActionType.Takeover || target.endTime.value <= target.startTime.value) {
                        VLOG.warn(
                            TAG,
                            "handleTakeOverActionCountDown()-->action is invalid",
                            true
                        )
                        return@collectWithoutReplay
                    }
                    startCountDown(target.endTime.value - target.startTime.value)
                } else if (taskState == TaskType.Sensitive) {
                    VLOG.info(
                        TAG,
                        "handleSensitiveActionCountDown()-->action:${target.action.value}, remind:${target.remind.value}, endTime:${target.endTime.value}, startTime:${target.startTime.value}",
                        true
                    )
                    // The Sensitive branch checks the remind field instead of the action type,
                    // with the same strict time-order rule.
                    if (target.remind.value != "sensitive" || target.endTime.value <= target.startTime.value) {
                        VLOG.warn(
                            TAG,
                            "handleTakeOverActionCountDown()-->action is invalid",
                            true
                        )
                        return@collectWithoutReplay
                    }
                    startCountDown(target.endTime.value - target.startTime.value)
                } else if (taskState == TaskType.TakeOverStarting) {
                    VLOG.info(
                        TAG,
                        "handleTakeOverStartingActionCountDown()-->action:${target.action.value}, endTime:${target.endTime.value}, startTime:${target.startTime.value}",
                        true
                    )
                    // Same checks as TakeOver, but the action must be TakeoverStarting.
                    if (target.action.value != ActionType.TakeoverStarting || target.endTime.value <= target.startTime.value) {
                        VLOG.warn(
                            TAG,
                            "handleTakeOverStartingActionCountDown()-->action is invalid",
                            true
                        )
                        return@collectWithoutReplay
                    }
                    startCountDown(target.endTime.value - target.startTime.value)
                }
            }
        }
        scope.launch {

            chatTaskRepo.messageList.taskClarifyList.collectWithoutReplay {

                val lastMessage = chatRepo.lastMessage()?.messageId?.value ?: ""
                // The inner `it` shadows the emitted list and stands for each clarify entry,
                // matched to the last message by id.
                val clarifyData = it.firstOrNull { it.messageId.value == lastMessage }
                VLOG.info(TAG, "handleClarifyActionCountDown()-->clarifyData:$clarifyData", true)
                // Unlike the agent branches, equal start and end times pass here, because the
                // duration is fixed. A set skipClarify or an empty clarify text suppresses the
                // countdown.
                if (clarifyData == null || clarifyData.clarify.value.isEmpty() || clarifyData.endTime.value < clarifyData.startTime.value || clarifyData.skipClarify.value) {
                    VLOG.warn(
                        TAG,
                        "handleClarifyActionCountDown()-->clarifyData is invalid",
                        true
                    )
                    return@collectWithoutReplay
                }
                startCountDown(60_000L)
            }


        }
    }

    /**
     * 开始倒计时
     * @param time 倒计时时间, 单位毫秒
     */
    fun startCountDown(time: Long) {
        // Integer division truncates. For example, 59999 ms gives 59 s, and anything under 1000 ms
        // gives 0.
        countDownCore.startCountDown2(time / 1000)
    }

    /**
     * Makes inject() resolve from the app-wide Koin instance rather than a custom one.
     */
    override fun getKoin(): Koin = GlobalContext.get()

    companion object {
        private const val TAG = "ChatTaskCountDownManager"
    }
}

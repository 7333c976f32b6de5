/*
 * Turns each chat-screen UI event into changes on the view model's intent state, plus calls to its
 * websocket client, repositories, navigation, persisted settings, toasts and trackers. emit passes
 * every event to handleEvent, a single when over the event types; any type not listed falls into a
 * no-op branch. The collector keeps no state of its own, so everything it changes lives in
 * viewModel.intent and the repositories. Several send paths share the same guard order: network
 * availability, then a pending recovery, then the connection state. When a guard fails, the branch
 * shows a toast or returns early and leaves the input untouched.
 */
package com.obvivan.agent.compose.chat2.viewmodel

import android.content.ClipData
import android.content.ClipboardManager
import android.util.Log
import androidx.compose.ui.text.input.TextFieldValue
import androidx.navigation.navOptions
import com.obvivan.agent.R
import com.obvivan.agent.capacity.account.AgentAccount
import com.obvivan.agent.capacity.tracker.AgentTracker
import com.obvivan.agent.capacity.vlog.VLOG
import com.obvivan.agent.compose.base.Event
import com.obvivan.agent.compose.base.getAgentApplication
import com.obvivan.agent.compose.chat2.data.AssistantChatMessage
import com.obvivan.agent.compose.chat2.data.UserChatMessage
import com.obvivan.agent.compose.chat2.tracker.ChatTracker
import com.obvivan.agent.compose.chat2.tracker.VmInitTracker
import com.obvivan.agent.compose.chat2.ui.AssistantMessageState
import com.obvivan.agent.compose.chat2.ui.ChatInputMode
import com.obvivan.agent.compose.chat2.ui.ChatNavDestination
import com.obvivan.agent.compose.chat2.ui.ChatTextType
import com.obvivan.agent.compose.chat2.ui.UserMessageState
import com.obvivan.agent.compose.chat2.ui.uistate.ChatScreenPageState
import com.obvivan.agent.compose.main.ui.MainNavDestination
import com.obvivan.agent.compose.ui.showConnectionStateToast
import com.obvivan.agent.compose.vm.type.VmDeviceState
import com.obvivan.agent.setting.AgentUserSetting
import com.obvivan.agent.tools.KlCore
import com.obvivan.agent.tools.MMKVManagerCore
import com.obvivan.agent.util.NetworkUtil
import com.obvivan.agent.util.ToastViewUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector

/**
 * Acts as the collector of the screen's event flow, so events are handled one at a time in the
 * order they are emitted.
 */
class EventCollector(
    private val viewModel: ChatScreenViewModel,
    private val scope: CoroutineScope,
) : FlowCollector<Event> {
    /**
     * Suspends until handleEvent finishes, so the producer cannot deliver the next event before
     * the current branch has run.
     */
    override suspend fun emit(value: Event) {
        handleEvent(value)
    }

    /**
     * A return inside any branch leaves the whole function, which is how the guards skip the rest
     * of a branch.
     */
    private suspend fun handleEvent(event: Event) {
        when (event) {
            is ChatEvents.ExitEvent -> {
                // On the workspace page, back first closes the VM onboarding guide if it is open.
                // Otherwise it sets workspaceBackState and stays on the screen.
                if (viewModel.intent.chatScreenPagerState.value is ChatScreenPageState.WorkSpace) {
                    if (viewModel.intent.vmOnboardingGuideState.value) {
                        viewModel.intent.vmOnboardingGuideState.value = false
                    } else {
                        viewModel.intent.workspaceBackState.value = true
                    }
                } else {
                    // With an empty backEntry the screen simply pops. Otherwise it navigates to
                    // Main and pops the stack back to the existing Main entry, which is kept
                    // because popUpTo is not inclusive.
                    if (viewModel.backEntry.isEmpty()) {
                        viewModel.globalNavAction.popBack()
                    } else {
                        viewModel.globalNavAction.navigate(
                            destination = MainNavDestination.Main,
                            navOptions = navOptions {
                                popUpTo(MainNavDestination.Main.route)
                            },
                        )
                    }
                }
            }

            is ChatEvents.HideSoftwareKeyboard -> {
                viewModel.showSoftwareKeyboard(show = false)
            }

            is ChatEvents.CreateNewChat -> {
                viewModel.apply {
                    // A running task blocks a new chat entirely, and only a toast is shown.
                    if (intent.runningTasks.isNotEmpty()) {
                        ToastViewUtils.showToast(6, "已是最新任务")
                    } else {
                        // Picks the task type of the most recent assistant message, ignoring user
                        // messages that came after it.
                        val taskType = intent.messageList.mapNotNull {
                            if (it is AssistantChatMessage) {
                                it
                            } else {
                                null
                            }
                        }.lastOrNull()?.messageTaskTypeState?.value

                        // An unfinished task on the latest assistant message also blocks a new
                        // chat.
                        if (taskType != null && !taskType.complete()) {
                            ToastViewUtils.showToast(6, getAgentApplication().getString(R.string.agent_task_cancel_toast))
                        } else {
                            // A new chat starts only when the very last message is settled: a user
                            // message in Sent or an assistant message in Received. An empty list
                            // or any other state does nothing and shows no toast.
                            val lastMessage = intent.messageList.lastOrNull()

                            if (lastMessage != null) {
                                when (lastMessage) {
                                    is UserChatMessage -> {
                                        if (lastMessage.messageState.value == UserMessageState.Sent) {
                                            handleCreateNewChat()
                                        }
                                    }

                                    is AssistantChatMessage -> {
                                        if (lastMessage.messageState.value == AssistantMessageState.Received) {
                                            handleCreateNewChat()
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }

            is ChatEvents.SwitchInputMode -> {
                viewModel.intent.chatInputMode.value = event.inputMode
                // Voice is stored as 0, every other mode as 1
                MMKVManagerCore.saveInputMode(if (event.inputMode == ChatInputMode.Voice) 0 else 1)
            }

            is ChatEvents.TextInput -> {
                viewModel.handleHideHighlightPromptWhenTextInput(event)
                viewModel.handleSendTaskEventWhenTextInput(event)

                // Text of up to 200 characters is accepted. At 201 characters the field keeps its
                // previous value and a toast shows the limit. Both handler calls above run before
                // this check, so they also see over-length text.
                if (event.textField.text.length <= 200) {
                    viewModel.intent.inputTextField.value = event.textField
                } else {
                    ToastViewUtils.showToast(6, getAgentApplication().getString(R.string.agent_input_over_text_length, "200"))
                }
            }

            is ChatEvents.SendMessage -> {
                // Guard order matters: network first, then empty input, then a pending recovery,
                // then the connection state.
                if (!NetworkUtil.isNetworkAvailable(getAgentApplication())) {
                    ToastViewUtils.showToast(6, "网络连接不可用，请检查网络设置")
                    return
                }
                // Input made only of whitespace counts as empty after trim.
                if (viewModel.intent.inputTextField.value.text.trim().isEmpty()) {
                    ToastViewUtils.showToast(6, "输入内容不能为空")
                    return
                }
                if (viewModel.chatWsClient.hasRecovery) {
                    ToastViewUtils.showToast(6, "您有一个任务正在进行中")
                    return
                }
                // The connection toast is shown first. When checkConnectingState returns true,
                // nothing is sent and the typed text is kept.
                showConnectionStateToast(viewModel.chatWsClient.connectionState.value, false)
                if (!viewModel.chatWsClient.checkConnectingState()) {
                    viewModel.restTaskRecommendMessages()
                    viewModel.visibleHighlightPrompt(visible = false)
                    viewModel.hideHighlightRecommendTask()
                    viewModel.resetDefaultRecommendMessages()
                    // The text is read here, before the next line clears the field. Swapping the
                    // two lines would send an empty query.
                    viewModel.chatWsClient.sendUserMessage(viewModel.intent.inputTextField.value.text, ChatTextType.FirstSend, userControl = viewModel.getUserControlWhenFirstSendMsg())
                    viewModel.intent.inputTextField.value = TextFieldValue("")
                    viewModel.scrollToLatestMessage(animate = false, force = true)
                    // The conversation id comes from the last message after sending; an empty list
                    // reports an empty string.
                    viewModel.reportSendTask(viewModel.intent.messageList.lastOrNull()?.conversationId ?: "", ChatTracker.InputType.Text)
                }
            }

            is ChatEvents.ResendFailedMessage -> {
                viewModel.resendFailedMessage(event.messageId)
            }

            is ChatEvents.MessageCopy -> {
                viewModel.apply {
                    // lastOrNull returns the newest message with this id when ids repeat.
                    val msg = intent.messageList.lastOrNull {
                        it.messageId.value == event.messageId
                    }

                    if (msg != null) {
                        // The "clipboard" service name is the standard Android clipboard service
                        // key.
                        val clipboardManager = KlCore.getContext().getSystemService("clipboard") as ClipboardManager
                        // A search answer keeps its text in its result item: copied without the highlight and link marks.
                        val text = (msg as? AssistantChatMessage)?.webSearchResultItem?.value?.text?.value.orEmpty()
                            .replace(Regex("<[\u200e\u200f]>|<\u200c|\u200d>"), "").ifEmpty { msg.commonChatMessage.value }
                        // Without search text, or when the text is empty after stripping, ifEmpty
                        // falls back to the message's common text.
                        val clipData = ClipData.newPlainText("label", text)
                        clipboardManager.setPrimaryClip(clipData)

                        ToastViewUtils.showToast(6, "已复制")
                    }
                }
            }

            is ChatEvents.MessageDislike -> {
                viewModel.apply {
                    // The thank-you toast appears only when the update reports true.
                    if (updateAssistantMessageDislikeState(event.messageId)) {
                        ToastViewUtils.showToast(6, "感谢您的反馈")
                    }
                }
            }

            is ChatEvents.EditMessage -> {
                Log.d(viewModel.TAG, "EditMessage: ${event.messageId}")
                viewModel.apply {
                    val msg = intent.messageList.lastOrNull {
                        it.messageId.value == event.messageId
                    }

                    // Edit mode turns on even when no message matches; editingMessageTextField then keeps
                    // its old value.
                    if (msg != null) {
                        viewModel.intent.editingMessageTextField.value = TextFieldValue(msg.commonChatMessage.value)
                    }

                    viewModel.intent.showEditMessage.value = true
                }
            }

            is ChatEvents.SendEditMessage -> {
                Log.d(viewModel.TAG, "SendEditMessage: ${event.messageId}")
                viewModel.apply {
                    showConnectionStateToast(chatWsClient.connectionState.value, false)
                    chatWsClient.checkConnectingState()

                    // The editor closes before the resend. The resend passes a null query with the
                    // Resend type, so the edited content is not handed over here.
                    intent.showEditMessage.value = false

                    chatWsClient.sendUserMessage(query = null, chatTextType = ChatTextType.Resend)
                }
            }

            is ChatEvents.CancelEditMessage -> {
                Log.d(viewModel.TAG, "CancelEditMessage")
                viewModel.intent.showEditMessage.value = false
            }

            is ChatEvents.CancelTask -> {
                viewModel.onCancelTask()
            }

            is ChatEvents.ExecTask -> {
                // Confirming closes the dialog and stops the waiting job, so the countdown no
                // longer drives the launch.
                viewModel.intent.taskConfirmDialogState.value = false
                viewModel.cancelTaskWaitingJob()
            }

            is ChatEvents.CancelLaunchTaskCountdown -> {
                // This resets the countdown to 0 but leaves taskConfirmDialogState unchanged, unlike
                // ExecTask.
                viewModel.cancelTaskWaitingJob()
                viewModel.intent.taskConfirmCountDown.value = 0
            }

            is ChatEvents.LaunchTaskScreenOnStop -> {
                // Stopping the launch screen cancels the task the same way an explicit CancelTask
                // does.
                viewModel.onCancelTask()
            }

            is ChatEvents.ChatScreenOnResume -> {
                viewModel.connectChatWebsocket()
            }

            is ChatEvents.More -> {
                viewModel.apply {
                    // The settings destination receives the view model's defaultMessage under the
                    // "default_message" key.
                    globalNavAction.navigate(destination = ChatNavDestination.ChatSetting, args = mapOf("default_message" to defaultMessage))
                    // 进入手机配置页
                    AgentTracker("enter_phone_settings_page").track()
                }
            }

            is ChatEvents.ChatScreenTabChanged -> {
                viewModel.handleChatScreenTabChangedEvent(event.pagerIndex)
                // The workspace-entry report runs on every tab change, after the view model has
                // handled the new index.
                viewModel.reportEnterWorkspace()
            }

            is ChatEvents.EditeRecommendTask -> {
                throw NullPointerException()
            }

            is ChatEvents.SelectKeywordRecommendTask -> {
                // The callback records the selection and the hash of the resulting text for the
                // send tracker.
                viewModel.handleSelectKeywordRecommendTask(event.task) {
                    viewModel.trackerKeywordRecommend = ChatTracker.TrackerKeywordRecommend(true, it.hashCode())
                }
                ChatTracker.trackSelectRecommendTask(ChatTracker.RecommendType.EntityRelated, event.task)
            }

            is ChatEvents.InterruptedTask -> {
                // Nothing happens when the chat has no last message.
                viewModel.chatRepo.lastMessage()?.run {
                    viewModel.apply {
                        showConnectionStateToast(chatWsClient.connectionState.value, false)
                        chatWsClient.checkConnectingState()
                        // The task is cancelled locally first. The stop message goes to the server
                        // only when the message id is non-empty.
                        taskRepo.cancelTask(conversationId, messageId.value)

                        if (messageId.value.isNotEmpty()) {
                            messageId.value?.run {
                                chatWsClient.sendTaskMessage(messageId.value, queryId.value, "stop_task")
                            }
                        }

                        // Termination is tracked even when the message id is empty and no stop
                        // message was sent.
                        ChatTracker.trackTerminateTask(messageId.value, ChatTracker.PageType.ChatPage)
                    }
                }
            }

            is ChatEvents.VmInitConfirm -> {
                viewModel.apply {
                    showConnectionStateToast(chatWsClient.connectionState.value, false)
                    chatWsClient.checkConnectingState()
                    intent.isShowVmInitInstallDialog.value = false
                    // Both confirm and cancel mark the install prompt as clicked, so either choice
                    // is recorded the same way.
                    AgentUserSetting.markVmInstallClicked()
                    agreementRepo.fetchAgreementDetail()
                    chatWsClient.sendStartVm()

                    // The login-status flag is true only when saveVmData is exactly 1.
                    val auth = AgentAccount.config2.saveVmData == 1

                    AgentTracker("cloudphone_init_finish").apply {
                        putParam(auth, "login_status_confirm")
                    }.track()
                    // vm 打开引导
                    handleTaskOnboardingGuide()
                }
            }

            is ChatEvents.VmInitCancel -> {
                viewModel.apply {
                    intent.isShowVmInitInstallDialog.value = false
                    AgentUserSetting.markVmInstallClicked()
                    AgentTracker("cloudphone_init_later").track()
                }
            }

            is ChatEvents.VmInitClose -> {
                viewModel.apply {
                    intent.isShowVmInitDialog.value = false
                    // The flag key is the user id plus a fixed suffix, so each account remembers
                    // its own click.
                    MMKVManagerCore.encodeBool(AgentAccount.userInfo.userId + "_vm_init_click", true)
                    // Closing the init dialog opens the install dialog only when the install
                    // prompt is still due.
                    if (AgentUserSetting.shouldShowVmInstall()) {
                        intent.isShowVmInitInstallDialog.value = true
                    }
                }
            }

            is ChatEvents.SaveLoginData -> {
                viewModel.apply {
                    // An open switch maps to saveData 1 and a closed switch to 2, e.g. open =
                    // false sends 2.
                    val action = if (event.open) {
                        1
                    } else {
                        2
                    }
                    agreementRepo.fetchAgreementPage(saveData = action)

                    intent.savaLoginSwitch.value = event.open
                    VmInitTracker.trackLoginStatusToggle(event.open)
                }
            }

            is ChatEvents.SelectTaskRecommendTask -> {
                // Uses the network and recovery guards of SendMessage but has no empty-text or
                // connection check.
                if (!NetworkUtil.isNetworkAvailable(getAgentApplication())) {
                    ToastViewUtils.showToast(6, "网络连接不可用，请检查网络设置")
                    return
                }
                if (viewModel.chatWsClient.hasRecovery) {
                    ToastViewUtils.showToast(6, "您有一个任务正在进行中")
                    return
                }
                viewModel.handleSelectTaskRecommendTask(event.task)
                // An empty task skips the selection tracker, but the send report below still runs.
                if (event.task.isNotEmpty()) {
                    ChatTracker.trackSelectRecommendTask(ChatTracker.RecommendType.TaskRelated, event.task)
                }
                viewModel.reportSendTask(viewModel.intent.messageList.lastOrNull()?.conversationId ?: "", ChatTracker.InputType.Recommend)
            }

            is ChatEvents.SelectDefaultRecommendTask -> {
                if (!NetworkUtil.isNetworkAvailable(getAgentApplication())) {
                    ToastViewUtils.showToast(6, "网络连接不可用，请检查网络设置")
                    return
                }
                if (viewModel.chatWsClient.hasRecovery) {
                    ToastViewUtils.showToast(6, "您有一个任务正在进行中")
                    return
                }
                // Unlike the other recommendation paths, this branch reports nothing to the
                // trackers.
                viewModel.handleSelectDefaultRecommendTask(event.task)
            }

            is ChatEvents.TurnOffWorkspaceAutoFlip -> {
                viewModel.handleTurnOffWorkspaceAutoFlip()
            }

            is ChatEvents.TurnOffWorkspaceBack -> {
                viewModel.intent.workspaceBackState.value = false
            }

            is ChatEvents.FlipWorkspacePage -> {
                // The flip direction is decided from the current pager state.
                viewModel.handleFlipWorkspacePage(viewModel.intent.chatScreenPagerState.value)
            }

            is ChatEvents.ResetWorkspaceFlip -> {
                viewModel.handleResetWorkspaceFlip()
            }

            is ChatEvents.SendShowcaseContent -> {
                // Checks only network and connection; a pending recovery is not checked here,
                // unlike SendMessage.
                if (!NetworkUtil.isNetworkAvailable(getAgentApplication())) {
                    ToastViewUtils.showToast(6, "网络连接不可用，请检查网络设置")
                    return
                }
                showConnectionStateToast(viewModel.chatWsClient.connectionState.value, false)
                if (viewModel.chatWsClient.checkConnectingState()) {
                    return
                }

                viewModel.apply {
                    restTaskRecommendMessages()
                    resetDefaultRecommendMessages()

                    // The showcase text is sent directly, yet the input field is still cleared on
                    // the next step.
                    chatWsClient.sendUserMessage(query = event.showcaseContent, chatTextType = ChatTextType.FirstSend, userControl = viewModel.getUserControlWhenFirstSendMsg())

                    intent.inputTextField.value = TextFieldValue("")

                    scrollToLatestMessage(animate = false, force = true)

                    ChatTracker.trackSelectRecommendTask(ChatTracker.RecommendType.ScenarioRelated, event.showcaseContent)
                    viewModel.reportSendTask(viewModel.intent.messageList.lastOrNull()?.conversationId ?: "", ChatTracker.InputType.Recommend)
                }
            }

            is ChatEvents.CloseVmOnboardingGuide -> {
                viewModel.intent.vmOnboardingGuideState.value = false
            }

            is ChatEvents.HideHighlightRecommendTask -> {
                viewModel.hideHighlightRecommendTask()
            }

            is ChatEvents.ClickChatExtendableCard -> {
                if (event.isExpanded) {
                    // Only expanding a card is tracked, with whether its task is still running.
                    val tasking = viewModel.taskRepo.findTaskState(event.messageId).taskState.tasking()
                    AgentTracker("check_task_execution_detail").apply {
                        putParam(tasking, "is_running")
                    }.track()
                }
            }

            is ChatEvents.ChatPhonePageVisible -> {
                viewModel.reportChatPhone(event.visible)
            }

            is ChatEvents.ChatWorkspacePageVisible -> {
                if (!event.visible) {
                    val leaveTime = System.currentTimeMillis()
                    val tracker = AgentTracker("leave_workspace")
                    tracker.putParam(leaveTime, "leave_time")
                    // The duration is added only when an end time is recorded, e.g. an end time of
                    // 1000 and a leave time of 4000 give 3000.
                    ChatTracker.endTime?.let {
                        tracker.putParam(leaveTime - it.toLong(), "duration")
                    }
                    tracker.track()
                }
            }

            is ChatEvents.ClickPreview -> {
                // The entry is recorded as a thumbnail click, then the page flips exactly as for
                // FlipWorkspacePage.
                viewModel.intent.flipTrackerWorkspaceEntry.value = ChatTracker.WorkspaceEntry.ClickThumbnail
                viewModel.handleFlipWorkspacePage(viewModel.intent.chatScreenPagerState.value)
            }

            is ChatEvents.ClickPager -> {
                // A pager click only records the entry type and does not flip the page here.
                viewModel.intent.flipTrackerWorkspaceEntry.value = ChatTracker.WorkspaceEntry.ClickSwitchButton
            }

            is ChatEvents.HideTaskOnboardingGuide -> {
                val taskOnboardingGuide = viewModel.intent.taskOnboardingGuideState.value
                // copy keeps every other field of the guide state and hides only its visibility.
                viewModel.intent.taskOnboardingGuideState.value = taskOnboardingGuide.copy(visible = false)
            }

            is ChatEvents.SwipePermissionBar -> {
                // Swiping the bar hides the location description and marks the bar dismissed, so
                // both states change together.
                viewModel.intent.locationPermissionDescShow.value = false
                viewModel.intent.permissionBarDismissed.value = true
            }

            is ChatEvents.RetryChatListInit -> {
                viewModel.handleChatListInit()
            }

            is ChatEvents.RequestDowngradeVmEvent -> {
                // A second request while the device is already downgrading is logged to file and
                // dropped.
                if (viewModel.vmDeviceRepo.currentState() == VmDeviceState.Downgrading) {
                    VLOG.log(viewModel.TAG, "vm device is downgrading!", logToFile = true)
                    return
                }

                // Uses the last message's query id, or an empty string when there is no message.
                viewModel.chatWsClient.sendDowngradeVm(viewModel.chatRepo.lastMessage()?.queryId?.value ?: "")

                // The toast and the Downgrading state are applied only when the last message's
                // task is not running. Otherwise the request is sent but the device state stays
                // unchanged.
                if (!viewModel.taskRepo.findTaskState(viewModel.chatRepo.lastMessage()?.messageId?.value ?: "").taskState.tasking()) {
                    ToastViewUtils.showToast(6, getAgentApplication().resources.getString(R.string.agent_downgrade_vm_cancel_task))
                    viewModel.vmDeviceRepo.updateState(VmDeviceState.Downgrading)
                }
            }

            else -> Unit
        }
    }
}

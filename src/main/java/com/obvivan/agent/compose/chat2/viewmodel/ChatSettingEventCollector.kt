/*
 * Turns each chat-settings Event into changes on the view model: it sets flags on the shared
 * intent, calls the agreement repo and tracker when saving login data is switched, navigates, and
 * guards clearing the history. Clearing takes two events. The click checks the messages, the
 * network and the last task before raising a dialog. The confirm hides the dialog and sends the
 * delete request. Events that none of the branches match are ignored.
 */
package com.obvivan.agent.compose.chat2.viewmodel

import com.obvivan.agent.R
import com.obvivan.agent.compose.base.Event
import com.obvivan.agent.compose.base.agentApplication
import com.obvivan.agent.compose.chat2.api.requestHistoryDelete
import com.obvivan.agent.compose.chat2.tracker.VmInitTracker
import com.obvivan.agent.compose.developer.ui.DeveloperNavDestination
import com.obvivan.agent.util.NetworkUtil
import com.obvivan.agent.util.ToastViewUtils
import kotlinx.coroutines.flow.FlowCollector
import androidx.lifecycle.viewModelScope

/**
 * Holds the view model rather than copying its state, so every branch reads and writes the same
 * intent and repositories that the composable observes.
 */
internal class ChatSettingEventCollector(val viewModel: ChatSettingViewModel) : FlowCollector<Event> {
    override suspend fun emit(value: Event) {
        handleEvent(value)
    }

    private suspend fun handleEvent(event: Event) {
        when (event) {
            is ChatSettingEvents.Exit -> {
                viewModel.globalNavAction.popBack()
            }

            is ChatSettingEvents.SaveLoginDataOpen -> {
                viewModel.intent.saveLoginState.value = true
                viewModel.agreementRepoImpl.fetchAgreementPage(1)

                VmInitTracker.trackLoginStatusToggle(true)
            }

            is ChatSettingEvents.SaveLoginDataClose -> {
                viewModel.agreementRepoImpl.fetchAgreementPage(2)
                viewModel.intent.saveLoginState.value = false

                VmInitTracker.trackLoginStatusToggle(false)
            }

            is ChatSettingEvents.ClickHistoryClear -> {
                // With no messages there is nothing to delete, so only a toast is shown, and its
                // text depends on whether the network is currently available.
                if (viewModel.chatRepo.messages.messageList.value.isEmpty()) {
                    val text = if (NetworkUtil.isNetworkAvailable(agentApplication)) {
                        agentApplication.getString(R.string.chat_history_clear_empty)
                    } else {
                        agentApplication.getString(R.string.chat_history_clear_no_network)
                    }
                    ToastViewUtils.showToast(2, text)
                } else {
                    // The task state of the last message decides the outcome: while it is not
                    // complete the dialog is never raised and a toast is shown instead.
                    if (viewModel.chatTaskRepo.findTaskState(viewModel.chatRepo.lastMessage()?.messageId?.value.orEmpty()).taskState.complete().not()) {
                        ToastViewUtils.showToast(2, agentApplication.getString(R.string.chat_task_is_running_do_not_clear_history))
                    } else {
                        viewModel.intent.showHistoryClearDialog.value = true
                    }
                }
            }

            is ChatSettingEvents.ClickHistoryClearConfirm -> {
                // The network is checked again on confirm, because it may have dropped since the
                // dialog opened; without it the dialog stays open.
                if (NetworkUtil.isNetworkAvailable(agentApplication)) {
                    viewModel.intent.showHistoryClearDialog.value = false
                    // Of the two callbacks, the first bumps the counter and resets the websocket
                    // client, and the second does nothing.
                    viewModel.presenter.requestHistoryDelete(viewModel.viewModelScope, {
                        // A counter, not a boolean, so a second clear still yields a new value
                        // that observers can react to.
                        viewModel.intent.clearChatHistory.value += 1
                        // The cleared history leaves the chat: its messages and task lists go.
                        viewModel.chatWebsocketClient.resetState()
                    }, {
                    })
                } else {
                    ToastViewUtils.showToast(2, agentApplication.getString(R.string.chat_history_clear_no_network))
                }
            }

            is ChatSettingEvents.ClickHistoryClearCancel -> {
                viewModel.intent.showHistoryClearDialog.value = false
            }

            is ChatSettingEvents.ToggleBeta -> {
                viewModel.intent.betaEnabled.value = event.enabled
            }

            is ChatSettingEvents.DeveloperOptions -> {
                viewModel.globalNavAction.navigate(DeveloperNavDestination.Developer)
            }
        }
    }
}

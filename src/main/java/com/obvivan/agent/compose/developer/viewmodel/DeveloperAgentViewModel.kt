/*
 * View model that copies the task repository's agent messages into an observable list and handles
 * back and refresh events. The list is filled once at construction and again only on
 * RefreshAgentList, so later repository changes stay hidden until that event arrives. handleEvents
 * starts a collector tied to the composition and always returns the same intent instance.
 */
package com.obvivan.agent.compose.developer.viewmodel

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import com.obvivan.agent.compose.base.BaseViewModel
import com.obvivan.agent.compose.base.Event
import com.obvivan.agent.compose.base.GlobalNavController
import com.obvivan.agent.compose.chattask.repo.ChatTaskRepo
import kotlinx.coroutines.flow.Flow
import org.koin.core.component.inject

class DeveloperAgentViewModel : BaseViewModel<DeveloperAgentIntent>() {

    private val intent: DeveloperAgentIntent = DeveloperAgentIntent()

    private val taskRepo: ChatTaskRepo by inject()

    private val globalNavController: GlobalNavController by inject()

    init {
        // The inject delegate resolves lazily, so this first read is what fetches the repository
        // from Koin.
        intent.agentMessageList.addAll(taskRepo.messageList.taskAgentList.value)
    }

    @Composable
    override fun handleEvents(
        flow: Flow<Event>
    ): DeveloperAgentIntent {

        // Keyed on Unit, the collector starts once when this enters composition and is cancelled
        // when it leaves; a different flow passed later is not collected.
        LaunchedEffect(Unit) {
            flow.collect { event ->
                when (event) {
                    is DeveloperAgentEvent.RefreshAgentList -> {
                        // Clearing and then adding replaces the contents in place, keeping the
                        // same list object the screen observes.
                        intent.agentMessageList.clear()
                        intent.agentMessageList.addAll(taskRepo.messageList.taskAgentList.value)
                    }

                    is DeveloperAgentEvent.PopBack -> {
                        globalNavController.popBack()
                    }
                }
            }
        }

        return intent
    }

}

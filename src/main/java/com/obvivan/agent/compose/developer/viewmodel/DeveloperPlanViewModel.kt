/*
 * Feeds the plan debug screen by copying task plans from ChatTaskRepo into its intent's snapshot
 * list, once at creation and again on each RefreshPlanList event. handleEvents collects the event
 * flow and returns the same intent on every call.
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

class DeveloperPlanViewModel : BaseViewModel<DeveloperPlanIntent>() {

    internal val intent = DeveloperPlanIntent()
    private val taskRepo: ChatTaskRepo by inject()
    private val globalNavController: GlobalNavController by inject()

    init {
        // This copies the repo's list as it is now, and later repo changes appear only after a
        // RefreshPlanList event.
        intent.planMessageList.addAll(taskRepo.messageList.taskPlanList.value)
    }

    @Composable
    override fun handleEvents(
        flow: Flow<Event>
    ): DeveloperPlanIntent {
        // Keyed on Unit, the collector starts on first composition, is not restarted by
        // recomposition, and stops when it leaves composition.
        LaunchedEffect(Unit) {
            flow.collect {
                when (it) {
                    is DeveloperPlanEvent.RefreshPlanList -> {
                        intent.planMessageList.clear()
                        val taskPlanList = taskRepo.messageList.taskPlanList.value
                        intent.planMessageList.addAll(taskPlanList)
                    }
                    is DeveloperPlanEvent.PopBack -> globalNavController.popBack()
                    else -> {}
                }
            }
        }

        return intent
    }
}

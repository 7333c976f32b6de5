/*
 * Keeps a copy of the web search repository's task message list for a developer screen and handles
 * its UI events. The list is copied into the intent at construction and copied again only on
 * RefreshWebSearchList; PopBack pops the global navigation stack.
 */
package com.obvivan.agent.compose.developer.viewmodel

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import com.obvivan.agent.compose.base.BaseViewModel
import com.obvivan.agent.compose.base.Event
import com.obvivan.agent.compose.base.GlobalNavController
import com.obvivan.agent.compose.websearch.repo.ChatWebSearchRepo
import kotlinx.coroutines.flow.Flow
import org.koin.core.component.inject

class DeveloperWebSearchViewModel : BaseViewModel<DeveloperWebSearchIntent>() {

    internal val intent = DeveloperWebSearchIntent()

    private val webSearchRepo: ChatWebSearchRepo by inject()
    private val globalNavController: GlobalNavController by inject()

    init {
        intent.webSearchList.addAll(webSearchRepo.messageList.taskMessageList.value)
    }

    @Composable
    override fun handleEvents(flow: Flow<Event>): DeveloperWebSearchIntent {
        // Keyed on Unit, the collector starts when handleEvents first enters composition and keeps
        // running across recompositions.
        LaunchedEffect(Unit) {
            flow.collect {
                when (it) {
                    is DeveloperWebSearchEvent.RefreshWebSearchList -> {
                        intent.webSearchList.clear()
                        intent.webSearchList.addAll(webSearchRepo.messageList.taskMessageList.value)
                    }
                    is DeveloperWebSearchEvent.PopBack -> {
                        globalNavController.popBack()
                    }
                }
            }
        }
        // The same intent instance is returned every time, so callers read its list in place.
        return intent
    }

}

/*
 * Shows the card links for one message. On creation, the init block finds the message by
 * conversation and message id and copies its links into the intent. It reads from the task repo
 * when the source is the polish card, and from the web search message list otherwise. The
 * composable handler then collects UI events, and an exit event pops the global navigation back
 * stack.
 */
package com.obvivan.agent.compose.chat2.viewmodel

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import com.obvivan.agent.compose.base.BaseViewModel
import com.obvivan.agent.compose.base.Event
import com.obvivan.agent.compose.base.GlobalNavController
import com.obvivan.agent.compose.chattask.repo.ChatTaskRepo
import com.obvivan.agent.compose.websearch.data.WebSearchResultMessage
import com.obvivan.agent.compose.websearch.repo.ChatWebSearchRepo
import kotlinx.coroutines.flow.Flow

class ChatCardLinksViewModel(
    private val globalNavController: GlobalNavController,
    private val webSearchRepo: ChatWebSearchRepo,
    private val taskRepo: ChatTaskRepo,
    private val conversationId: String,
    private val messageId: String,
    private val source: String,
) : BaseViewModel<ChatCardLinksIntent>() {

    val intent = ChatCardLinksIntent()

    init {
        // Only the exact source "polish" selects the polish lookup. Any other source value
        // searches the web search results.
        val cardLinks = if (source == "polish") {
            // 润色卡片
            val polishMessage =
                taskRepo.findPolishMessage(
                    conversationId = conversationId,
                    messageId = messageId,
                )
            polishMessage?.cardLinks
        } else {
            // 搜索卡片
            val searchMessage =
                webSearchRepo.messageList.taskMessageList.value
                    .filterIsInstance<WebSearchResultMessage>()
                    .firstOrNull { it.conversationId == conversationId && it.messageId.value == messageId }
            searchMessage?.cardLinks
        }
        // When no message matches, nothing is added and the link list stays as the intent created
        // it.
        if (cardLinks != null) {
            intent.cardLinks.addAll(cardLinks)
        }
    }

    @Composable
    override fun handleEvents(flow: Flow<Event>): ChatCardLinksIntent {
        // The Unit key starts the collector once when this enters composition, so recompositions
        // do not start a second collector.
        LaunchedEffect(Unit) {
            flow.collect { event ->
                when (event) {
                    is ChatCardLinksEvents.Exit -> {
                        globalNavController.popBack()
                    }

                    is ChatCardLinksEvents.CardLinkClick -> {}
                }
            }
        }
        return intent
    }
}

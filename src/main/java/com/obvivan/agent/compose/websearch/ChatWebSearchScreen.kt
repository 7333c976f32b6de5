/*
 * Lays out the web-search part of one assistant message as a column: a group of search items
 * filling the free height, a 26 dp gap, then a progress bar. Clicks in either child become
 * WebSearchEvent values handed to the view model's take.
 */
package com.obvivan.agent.compose.websearch

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import com.obvivan.agent.compose.chat2.data.AssistantChatMessage
import com.obvivan.agent.compose.websearch.data.WebSearchProcessing
import com.obvivan.agent.compose.websearch.viewmodel.ChatWebSearchViewModel
import com.obvivan.agent.compose.websearch.viewmodel.WebSearchEvent

@Composable
@Suppress("FrequentlyChangingValue")
internal fun ChatWebSearchScreen(
    message: AssistantChatMessage,
    modifier: Modifier,
    viewModel: ChatWebSearchViewModel,
) {
    // Remembering the bound reference, keyed on viewModel, keeps one function instance across
    // recompositions, so the lambdas built from it below stay stable until the view model changes.
    val onEvent = remember(viewModel) { viewModel::take }
    with(viewModel.intent) {
        Column(
            modifier = modifier,
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // weight(1f) gives the item group the height that the spacer and progress bar leave,
            // which keeps the progress bar at the bottom.
            Box(modifier = Modifier.weight(1f).fillMaxWidth(), contentAlignment = Alignment.TopStart) {
                // Keyed only on onEvent because the clicked item arrives as the lambda argument
                // rather than being captured from message.
                WebSearchItemGroup(message, remember(onEvent) { { data: WebSearchProcessing -> onEvent(WebSearchEvent.WebSearchItemClicked(data)) } })
            }
            Spacer(Modifier.height(26.dp))
            // Keyed on message as well, so the click opens the sources of the current message rather
            // than a stale one.
            WebSearchProgressBar(message, remember(onEvent, message) { { onEvent(WebSearchEvent.AgentWebSearchCardLinkMore(message.conversationId, message.messageId.value)) } })
        }
    }
}

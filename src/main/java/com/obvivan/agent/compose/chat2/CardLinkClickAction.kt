package com.obvivan.agent.compose.chat2

import com.obvivan.agent.capacity.markdown.model.AgentMiniCardLinkListener
import com.obvivan.agent.compose.chat2.data.AssistantChatMessage
import com.obvivan.agent.compose.chattask.data.TaskCardLinkItem
import com.obvivan.agent.compose.chattask.data.TaskPolishMessage
import com.obvivan.agent.compose.websearch.data.WebSearchResultMessage

/**
 * Forwards a card link click to [listener] with the link's position.
 * [kind] 0 looks the link up in the polish message, any other value in the web search result.
 */
class CardLinkClickAction(private val message: AssistantChatMessage, private val listener: AgentMiniCardLinkListener,
                          private val kind: Int) :
    (TaskCardLinkItem) -> Unit {
    /**
     * The index is looked up at click time against the current list; an item not in that list
     * yields -1, which is still passed on to the listener.
     */
    override fun invoke(item: TaskCardLinkItem) {
        listener.onClick(
            if (kind == 0) {
                (message.polishMessageItem.value as TaskPolishMessage).cardLinks.indexOf(item)
            } else {
                (message.webSearchResultItem.value as WebSearchResultMessage).cardLinks.indexOf(item)
            }
        )
    }
}

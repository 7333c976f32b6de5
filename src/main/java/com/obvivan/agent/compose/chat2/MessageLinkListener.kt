package com.obvivan.agent.compose.chat2

import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.LinkInteractionListener
import com.obvivan.agent.compose.chat2.data.AssistantChatMessage
import com.obvivan.agent.compose.chat2.viewmodel.ChatTaskPolishEvents
import kotlin.reflect.KFunction

internal fun MessageLinkListener(
    message: AssistantChatMessage,
    onPolishMarkdownKeyword: KFunction<Unit>,
): LinkInteractionListener {
    // Url annotations are ignored; only Clickable ones send an event.
    return LinkInteractionListener { linkAnnotation ->
        when (linkAnnotation) {
            is LinkAnnotation.Url -> {
            }

            is LinkAnnotation.Clickable -> {
                message.apply {
                    // The annotation tag is sent as the keyword, with this message's
                    // conversationId and current messageId.
                    // KFunction fixes only the return type, so the cast assumes the function takes
                    // exactly one polish event.
                    @Suppress("UNCHECKED_CAST")
                    (onPolishMarkdownKeyword as (ChatTaskPolishEvents.PolishMarkdownKeyword) -> Unit)(
                        ChatTaskPolishEvents.PolishMarkdownKeyword(
                            this.conversationId,
                            this.messageId.value, linkAnnotation.tag
                        )
                    )
                }
            }
        }
    }
}

/*
 * Routes taps on links in an assistant message's rendered text. A Clickable annotation becomes a
 * keyword event carrying this message's id and the annotation tag, which is passed to
 * onKeywordClick. A Url annotation is logged and then opened through uriHandler. Any other
 * annotation type is ignored.
 */
package com.obvivan.agent.compose.chat2

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.ui.platform.UriHandler
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.text.LinkInteractionListener

import com.obvivan.agent.capacity.vlog.VLOG
import com.obvivan.agent.compose.chat2.data.AssistantChatMessage
import com.obvivan.agent.compose.websearch.viewmodel.WebSearchEvent

import kotlin.reflect.KFunction

class LinkClickHandler(columnScope: ColumnScope, private val uriHandler: UriHandler,
                       private val message: AssistantChatMessage,
                       private val onKeywordClick: KFunction<Unit>) :
    LinkInteractionListener {
    override fun onClick(annotation: LinkAnnotation) {
        @Suppress("NAME_SHADOWING")
        val uriHandler = uriHandler
        if (annotation is LinkAnnotation.Clickable) {
            // onKeywordClick is cast to a one-argument function at call time, so the function
            // supplied must accept a WebSearchMarkdownKeyword.
            @Suppress("UNCHECKED_CAST")
            (onKeywordClick as (WebSearchEvent.WebSearchMarkdownKeyword) -> Unit).invoke(
                WebSearchEvent.WebSearchMarkdownKeyword(
                    message.messageId.value,
                    annotation.tag
                )
            )
        } else if (annotation is LinkAnnotation.Url) {
            VLOG.d("TaskAssistantMessageRender", "WebSearchResultItem link: ${annotation.url}", true)
            // runCatching catches and discards any exception from openUri, so a failed open leaves
            // only the log line above.
            runCatching {
                uriHandler.openUri(annotation.url)
            }
        }
    }

}

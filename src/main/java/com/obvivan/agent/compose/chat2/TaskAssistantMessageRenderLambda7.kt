package com.obvivan.agent.compose.chat2

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.UriHandler
import com.obvivan.agent.compose.chat2.data.AssistantChatMessage
import kotlin.reflect.KFunction

/**
 * Wires link, reference, mini-card and callback handlers into the web search result item, keeping
 * each handler instance stable across recompositions.
 */
internal class TaskAssistantMessageRenderLambda7(
    private val columnScope: ColumnScope,
    private val uriHandler: UriHandler,
    private val message: AssistantChatMessage,
    private val onLinkAction: KFunction<Unit>,
) {
    @Composable
    operator fun invoke() {
        with(columnScope) {
            // Each handler is rebuilt only when one of its inputs changes; uriHandler is compared
            // by identity.
            val linkListener = remember(onLinkAction, message, columnScope, uriHandler) {
                LinkClickHandler(columnScope, uriHandler, message, onLinkAction)
            }
            // Unlike the link handler, these two do not take onLinkAction, so a new callback
            // leaves them in place.
            val refListener = remember(message, columnScope, uriHandler) {
                RefLinkClickListener(message, columnScope, uriHandler, 1)
            }
            val miniCardListener = remember(message, columnScope, uriHandler) {
                CardLinkClickListener(message, columnScope, uriHandler, 1)
            }
            // Built from onLinkAction and message only; columnScope and uriHandler do not affect
            // it.
            val callback = remember(onLinkAction, message) {
                ChatEventDispatchAction(onLinkAction, message, 1)
            }
            renderWebSearchResultItem(Modifier, message, linkListener, refListener, miniCardListener) {
                callback.invoke()
            }
        }
    }
}

/*
 * Builds the polished result view of an assistant message inside a column scope supplied by the
 * caller. Four handlers are created and passed to PolishResultItem: one for message links, one for
 * reference links, one for mini-card links and one that dispatches the mini-card open event. Each
 * handler is held in remember, keyed on the values it captures.
 */
package com.obvivan.agent.compose.chat2

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.UriHandler

import com.obvivan.agent.compose.chat2.data.AssistantChatMessage

import kotlin.reflect.KFunction

internal class TaskAssistantMessagePolishContent(
    private val columnScope: ColumnScope,
    private val message: AssistantChatMessage,
    private val onOpenLink: KFunction<Unit>,
    private val uriHandler: UriHandler,
    private val onMiniCardOpen: KFunction<Unit>,
) {
    @Composable
    operator fun invoke() {
        with(columnScope) {
            val linkInteractionListener = remember(onOpenLink, message) {
                MessageLinkListener(message, onOpenLink)
            }
            // The reference and mini-card listeners share the same three keys, so a new message,
            // scope or URI handler rebuilds both of them together.
            val linkListener = remember(message, columnScope, uriHandler) {
                RefLinkClickListener(message, columnScope, uriHandler, 0)
            }
            val cardLinkListener = remember(message, columnScope, uriHandler) {
                CardLinkClickListener(message, columnScope, uriHandler, 0)
            }
            val onMiniCardOpenCallback = remember(onMiniCardOpen, message) {
                ChatEventDispatchAction(onMiniCardOpen, message, 0)
            }
            // onMoreClick wraps the remembered action in a new lambda that invokes it on each
            // click.
            PolishResultItem(
                modifier = Modifier,
                item = message,
                listener = linkInteractionListener,
                agentRefLinkListener = linkListener,
                agentMiniCardLinkListener = cardLinkListener,
                onMoreClick = { onMiniCardOpenCallback.invoke() },
            )
        }
    }
}

package com.obvivan.agent.compose.chat2

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.UriHandler
import com.obvivan.agent.compose.chat2.data.AssistantChatMessage
import com.obvivan.agent.compose.chattask.data.TaskType
import com.obvivan.agent.compose.vm.type.VmDeviceState
import kotlin.reflect.KFunction

/**
 * Content of the expanded web search card: the search result markdown and its card links. Keyword
 * taps and the view-more tile go to onWebSearchEvent; references and cards open through uriHandler.
 */
@Composable
fun ExpandContent(
    onWebSearchEvent: KFunction<Unit>,
    uriHandler: UriHandler,
    item: AssistantChatMessage,
    columnScope: ColumnScope,
) {
    with(columnScope) {
        val linkListener = remember(onWebSearchEvent, item, columnScope, uriHandler) {
            LinkClickHandler(columnScope, uriHandler, item, onWebSearchEvent)
        }
        val refListener = remember(item, columnScope, uriHandler) {
            RefLinkClickListener(item, columnScope, uriHandler, 1)
        }
        val miniCardListener = remember(item, columnScope, uriHandler) {
            CardLinkClickListener(item, columnScope, uriHandler, 1)
        }
        val onMoreClick = remember(onWebSearchEvent, item) {
            ChatEventDispatchAction(onWebSearchEvent, item, 1)
        }
        renderWebSearchResultItem(Modifier, item, linkListener, refListener, miniCardListener) {
            onMoreClick.invoke()
        }
    }
}

/**
 * Content of the expanded polish card. Markdown keywords and the view-more tile go to onPolishEvent.
 */
@Composable
fun ColumnScope.TaskPolishResultItem(
    item: AssistantChatMessage,
    onWebSearchEvent: KFunction<Unit>,
    uriHandler: UriHandler,
    onPolishEvent: KFunction<Unit>,
) {
    TaskAssistantMessagePolishContent(this, item, onPolishEvent, uriHandler, onPolishEvent)()
}

/**
 * The "starting phone" row is shown only on the latest message, while the cloud device is starting
 * and the task on that message has not completed.
 */
fun VmDeviceState?.needShowStartingUi(lastMessage: Boolean, type: TaskType?): Boolean {
    return lastMessage && this == VmDeviceState.Starting && type?.complete() != true
}

/*
 * Renders an assistant chat result as markdown inside a ChatSelectionContainer. The message's
 * commonChatMessage value becomes a remembered markdown item, which is passed to AgentMarkdown
 * with the link listener, the Coil3 image transformer and a full-width layout padded on three
 * sides. The extended spans pair a rounded-corner painter with a squiggly-underline painter, which
 * is driven by an animator created in the same composition.
 */
package com.obvivan.agent.compose.chat2

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.LinkInteractionListener
import androidx.compose.ui.unit.dp

import com.obvivan.agent.capacity.markdown.compose.extendedspans.ExtendedSpans
import com.obvivan.agent.capacity.markdown.compose.extendedspans.RoundedCornerSpanPainter
import com.obvivan.agent.capacity.markdown.compose.extendedspans.SquigglyUnderlineSpanPainter
import com.obvivan.agent.capacity.markdown.compose.extendedspans.rememberSquigglyUnderlineAnimator
import com.obvivan.agent.capacity.markdown.model.rememberMarkdownExtendedSpans
import com.obvivan.agent.capacity.markdown.model.rememberMarkdownMessageItem
import com.obvivan.agent.compose.chat2.data.AssistantChatMessage
import com.obvivan.agent.compose.chat2.ui.ChatSelectionContainer
import com.obvivan.agent.compose.markdown.AgentMarkdown
import com.obvivan.agent.compose.markdown.coil3.Coil3ImageTransformerImpl

/**
 * 聊天请求结果的视图
 */
@Composable
fun CommonChatResultItem(
    modifier: Modifier = Modifier,
    item: AssistantChatMessage,
    listener: LinkInteractionListener = remember { DevMarkdownLinkListener },
) {
    ChatSelectionContainer(messageList = false) { // false 表示禁用文本选择
        AgentMarkdown(
            markdownMessageItem = rememberMarkdownMessageItem(item.commonChatMessage.value),
            listener = listener,
            modifier = modifier
                .fillMaxWidth()
                .wrapContentHeight()
                .padding(
                    start = 12.dp,
                    end = 12.dp,
                    bottom = 12.dp,
                ),
            transformer = Coil3ImageTransformerImpl,
            spans = rememberMarkdownExtendedSpans {
                // The animator is obtained here, outside remember, because it is a composable call
                // and remember's calculation lambda is not composable.
                val animator = rememberSquigglyUnderlineAnimator()
                // With no keys, remember builds the ExtendedSpans once for this composition slot
                // and reuses it on every recomposition.
                remember {
                    ExtendedSpans(
                        RoundedCornerSpanPainter(),
                        SquigglyUnderlineSpanPainter(animator),
                    )
                }
            },
        )
    }
}

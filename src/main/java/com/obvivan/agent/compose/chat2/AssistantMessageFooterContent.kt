/*
 * Builds the action footer shown under an assistant message inside an animated visibility block.
 * The message's dislike state and detected intent become the footer's enable and show flags, and
 * both buttons report through one callback that receives the message plus an Int action code.
 */
package com.obvivan.agent.compose.chat2

import androidx.compose.animation.AnimatedVisibilityScope
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.obvivan.agent.compose.chat2.data.AssistantChatMessage
import kotlin.reflect.KFunction2

/**
 * invoke is an extension on AnimatedVisibilityScope, so it can only be called where that scope is
 * the receiver.
 */
class AssistantMessageFooterContent(
    private val message: AssistantChatMessage,
    private val callback: KFunction2<AssistantChatMessage, Int, Unit>
) {
    @Composable
    operator fun AnimatedVisibilityScope.invoke() {
        // 样式
        val modifier = Modifier
            .wrapContentWidth()
            .height(36.dp)

        // 不喜欢
        val messageDislikeSate = message.messageDislikeSate.value

        val regenerateStyle = message.detectIntent.value.isCommonChat()

        // Keyed on callback and message so the same lambda survives recomposition until either
        // changes; 2 is sent for copy.
        val onClickCopy = remember (callback, message) {
            {
                callback.invoke(message, 2)
            }
        }
        // Same keying as the copy handler; 3 is sent for dislike.
        val onClickDislike = remember (callback, message) {
            {
                callback.invoke(message, 3)
            }
        }

        // A disliked message gets enableRegen false, while showRegen still follows the intent
        // check; the regenerate click goes through the handler that sends 3.
        AssistantMessageFooter(
            modifier = modifier,
            enableRegen = !messageDislikeSate,
            showRegen = regenerateStyle,
            onCopyClick = onClickCopy,
            onRegenClick = onClickDislike
        )
    }

}

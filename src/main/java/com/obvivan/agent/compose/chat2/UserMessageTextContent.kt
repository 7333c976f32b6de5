/*
 * Shows a user message's text in a padded Text that sizes itself to its content. A tap asks to
 * edit that message, but only while expanded holds true. Text layout results go to a StateUpdater
 * built from state.
 */
package com.obvivan.agent.compose.chat2

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.obvivan.agent.compose.chat2.data.UserChatMessage
import com.obvivan.agent.compose.chat2.viewmodel.ChatEvents

internal class UserMessageTextContent(
    private val expanded: MutableState<Boolean>,
    private val message: UserChatMessage,
    private val onEvent: (ChatEvents) -> Unit,
    private val state: MutableState<Any?>
) {
    @Composable
    fun Content() {
        // Reading expanded here makes this composable recompose when the value flips, which
        // rebuilds the click modifier with the new enabled value.
        val enabled = expanded.value
        // The onTextLayout StateUpdater is remembered with no keys, so the instance first built is
        // kept across recompositions.
        Text(
            text = message.commonChatMessage.value,
            modifier = Modifier
                .wrapContentSize()
                .padding(horizontal = 14.dp, vertical = 10.dp)
                .composed {
                    // composed supplies the composition that NoRippleClickModifier.invoke needs
                    // for remember, and this is the modifier chain built so far, padding included.
                    NoRippleClickModifier(
                        enabled = enabled,
                        onEvent = onEvent,
                        message = message,
                    ).invoke(
                        modifier = this
                    )
                },
            onTextLayout = remember { StateUpdater(state, 2) },
            style = TextStyle(
                fontSize = 15.sp,
                fontWeight = FontWeight.W400,
                lineHeight = 24.sp
            )
        )
    }
}

/*
 * Builds an always-enabled click modifier with no ripple that asks, through ResendFailedClick, for
 * a failed user message to be resent.
 */
package com.obvivan.agent.compose.chat2

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.obvivan.agent.compose.chat2.data.UserChatMessage
import com.obvivan.agent.compose.chat2.viewmodel.ChatEvents

internal class ResendFailedNoRippleClickModifier(
    private val onEvent: (ChatEvents) -> Unit,
    private val message: UserChatMessage
) {
    /**
     * Must run inside composition, since the interaction source is held by remember, and a new
     * ResendFailedClick is built on every call.
     */
    @Composable
    fun invoke(modifier: Modifier): Modifier {
        return modifier.clickable(
            interactionSource = remember { MutableInteractionSource() },
            indication = null,
            enabled = true,
            onClick = ResendFailedClick(onEvent, message)
        )
    }
}

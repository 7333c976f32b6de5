package com.obvivan.agent.compose.chat2

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import com.obvivan.agent.compose.chat2.data.UserChatMessage
import com.obvivan.agent.compose.chat2.viewmodel.ChatEvents

internal class NoRippleClickModifier(
    private val enabled: Boolean,
    private val onEvent: (ChatEvents) -> Unit,
    private val message: UserChatMessage
) {
    @Composable
    fun invoke(modifier: Modifier): Modifier {
        // With indication set to null there is no press ripple. The remembered interaction source
        // survives recomposition. While disabled, taps never send EditMessage.
        return modifier.clickable(
            interactionSource = remember { MutableInteractionSource() },
            indication = null,
            enabled = enabled,
            onClick = EditMessageClick(onEvent, message)
        )
    }
}

/*
 * Click modifiers that draw no ripple: each passes indication = null to clickable with a
 * MutableInteractionSource held by remember, so the same source survives recomposition. They
 * differ in the enabled flag and the action. The user-message one asks to edit, the empty one
 * accepts clicks and does nothing, the page one reports its page index, and the disabled one
 * ignores clicks. The two @Composable invoke methods must run inside composition, while the other
 * two wrap their work in composed so they can be built anywhere.
 */
package com.obvivan.agent.compose.chat2

import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import com.obvivan.agent.compose.chat2.data.UserChatMessage
import com.obvivan.agent.compose.chat2.viewmodel.ChatEvents

/**
 * The click reaches the handler only when enabled is true, and each call builds a new
 * EditMessageClick bound to message.
 */
internal class NoRippleClickModifier(
    private val enabled: Boolean,
    private val onEvent: (ChatEvents) -> Unit,
    private val message: UserChatMessage
) {
    @Composable
    fun invoke(modifier: Modifier): Modifier {
        return modifier.clickable(
            interactionSource = remember { MutableInteractionSource() },
            indication = null,
            enabled = enabled,
            onClick = EditMessageClick(onEvent, message)
        )
    }
}

class EmptyNoRippleClickModifier {

    @Composable
    operator fun invoke(modifier: Modifier): Modifier {
        val interactionSource = remember {
            MutableInteractionSource()
        }
        // No indication, so the click shows no ripple; the click itself does nothing
        return modifier.clickable(interactionSource, null, true, onClick = {
        })
    }
}

internal class PageNoRippleClickModifier(
    private val onPageClick: (Int) -> Unit,
    private val pageIndex: Int,
) : (Modifier) -> Modifier {
    override fun invoke(modifier: Modifier): Modifier {
        return modifier.composed(
            factory = {
                // Clicks without an indication, so no ripple is drawn.
                val interactionSource = remember { MutableInteractionSource() }
                clickable(
                    interactionSource = interactionSource,
                    indication = null,
                    enabled = true,
                    onClick = { onPageClick(pageIndex) }
                )
            }
        )
    }
}

/**
 * Click modifier without ripple indication and with an empty click handler.
 */
internal fun Modifier.disabledNoRippleClick(): Modifier {
    return composed {
        val interactionSource = remember {
            MutableInteractionSource()
        }
        clickable(
            interactionSource = interactionSource,
            indication = null,
            enabled = false,
            onClick = {}
        )
    }
}

/*
 * Declares the clarify screen as a navigation destination keyed by "chat_clarify".
 */
package com.obvivan.agent.compose.clarify.ui

import com.obvivan.agent.compose.base.BaseNavDestination

sealed class ChatClarifyDestination {
    object ClarifyScreen : BaseNavDestination("chat_clarify")
}

/*
 * Distinguishes two kinds of assistant message: chat and instruction.
 */
package com.obvivan.agent.compose.chat2.ui

sealed class AssistantMessageType {
    data object Chat : AssistantMessageType()

    data object Instruction : AssistantMessageType()

    companion object {
    }
}

/*
 * Distinguishes typed keyboard input from voice input as two singleton states.
 */
package com.obvivan.agent.compose.chat2.ui

sealed class ChatInputMode {
    // 消息模式
    data object Keyboard : ChatInputMode()
    // 语音消息输入
    data object Voice : ChatInputMode()
}

/*
 * Holds the event type sent when the voice input state changes.
 */
package com.obvivan.agent.compose.chat2.viewmodel

import com.obvivan.agent.compose.base.Event
import com.obvivan.agent.compose.chat2.ui.VoiceInputState

/** 语音输入相关事件 */
class ChatVoiceInputEvents {
    data class VoiceInputStateChanged(val state: VoiceInputState): Event
}

package com.obvivan.agent.compose.chat2

import org.junit.Assert.assertTrue
import org.junit.Test

/** The chat's 按住 说话: a first press asks for the microphone; allowed, a press held two seconds leaves its voice message. */
class ChatVoiceTest : ChatTest() {
    @Test
    fun holdToSpeakAsksForTheMicrophoneThenRecords() {
        openChat()
        // With the input empty, the bar's icon turns it to voice.
        device.tap("action_icon")
        assertTrue(device.texts().toString(), device.waitFor("按住 说话", 2000))
        assertTrue(device.hold("按住 说话", 500))
        assertTrue("no microphone request", device.answerPermissions(true))
        device.settle(500)
        assertTrue(device.hold("按住 说话", 2000))
        assertTrue(device.texts().toString(), device.waitFor("语音消息", 3000))
    }
}

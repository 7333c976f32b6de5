package com.obvivan.agent.compose.vm

import com.obvivan.agent.compose.chat2.ChatTest
import org.junit.Assert.assertTrue
import org.junit.Test

/** A phone slow to start: its page counts the start in percent, never past 100. */
class VmStartProgressTest : ChatTest() {
    @Test
    fun startProgressStaysWithinHundred() {
        openChat()
        // The stand-in answers init_vm, then holds the session back: the phone stays starting.
        state.frameDelayMillis = 60_000
        startPhone()
        device.tap("手机")
        device.settle(12_000)
        val progress = device.texts().firstNotNullOfOrNull { Regex("云手机开机中 (\\d+)%").matchEntire(it) }
        assertTrue(device.texts().toString(), progress != null && progress.groupValues[1].toInt() in 1..100)
    }
}

package com.obvivan.agent.compose.chattask

import com.obvivan.agent.start.Device
import com.obvivan.agent.start.StubbedApplication
import org.junit.Assert.assertTrue
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** A paying step the stand-in marks sensitive shows a confirm card; the card's answer reaches the stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = StubbedApplication::class)
abstract class SensitiveTest {
    protected val device = Device()

    /** Sends a paying task, waits for its card, taps [button] and returns the stand-in's picks once the task is done. */
    protected fun answerCard(button: String, done: String): List<String> {
        device.chatSend("帮我付款")
        assertTrue(device.texts().toString(), device.waitFor("即将点击「付款」，请确认", 8000))
        // The skip button counts down the seconds left, once the step's deadline has come with it.
        assertTrue(device.texts().toString(), device.waitForMatch(Regex("跳过 \\d+s")))
        device.tap(button)
        assertTrue(device.texts().toString(), device.waitFor(done, 10000))
        return queries().single().let { q -> synchronized(q) { q.picks.toList() } }
    }
}

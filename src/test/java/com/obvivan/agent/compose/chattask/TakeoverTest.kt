package com.obvivan.agent.compose.chattask

import com.obvivan.agent.start.Device
import com.obvivan.agent.start.StubbedApplication
import org.junit.Assert.assertTrue
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** A step that logs in makes the stand-in ask the user to take over the phone; the chat shows a takeover card. */
@RunWith(RobolectricTestRunner::class)
@Config(application = StubbedApplication::class)
abstract class TakeoverTest {
    protected val device = Device()

    /** Sends [text] and waits for the takeover card; returns its countdown button's text. */
    protected fun showCard(text: String): String {
        device.chatSend(text)
        assertTrue(device.texts().toString(), device.waitFor("需要你登录账号，请接管手机", 8000))
        device.settle(1500)
        return device.texts().firstOrNull { Regex("\\d{2}s").matches(it) } ?: error(device.texts().toString())
    }

    /** The stand-in's picks of the only query. */
    protected fun picks() = queries().single().let { q -> synchronized(q) { q.picks.toList() } }
}

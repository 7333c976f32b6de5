package com.obvivan.agent.compose.inspiration

import com.obvivan.agent.start.Device
import com.obvivan.agent.start.StubbedApplication
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The inspiration centre on home lists the stand-in's inspirations; "do the same" on one opens chat with its prompt. */
@RunWith(RobolectricTestRunner::class)
@Config(application = StubbedApplication::class)
class DoSameTest {
    private val device = Device()

    @Test
    fun doSameOpensChatWithTheInspirationsPrompt() {
        device.doSame("周末出行")
        assertTrue(device.texts().toString(), device.waitFor("帮我在地图上查一下附近的公园", 8000) && !device.texts().contains("排队中"))
    }
}

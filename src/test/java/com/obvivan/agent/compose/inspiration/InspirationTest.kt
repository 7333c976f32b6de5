package com.obvivan.agent.compose.inspiration

import com.obvivan.agent.compose.main.loggedInHome
import com.obvivan.agent.compose.main.tapUntitled
import com.obvivan.agent.start.Device
import com.obvivan.agent.start.StubbedApplication
import com.obvivan.agent.tools.MMKVManagerCore
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Opens the inspiration centre from home, then [title]'s detail, runs [before] and taps "do the same". */
fun Device.doSame(title: String, before: () -> Unit = {}) {
    loggedInHome()
    MMKVManagerCore.encodeBool("inspiration_key_guide_showed", true) // the first-visit guide was seen before
    tapUntitled { it.last() } // the inspiration button under the conf list
    assertTrue(texts().toString(), waitFor("灵感中心") && waitFor(title))
    tap(title)
    assertTrue(texts().toString(), waitFor("灵感详情"))
    before()
    tap("做同款")
}

/** On a first visit the inspiration centre shows its guide by the first card. */
@RunWith(RobolectricTestRunner::class)
@Config(application = StubbedApplication::class)
class InspirationGuideTest {
    private val device = Device()

    @Test
    fun firstVisitShowsTheGuide() {
        device.loggedInHome()
        device.tapUntitled { it.last() }
        assertTrue(device.texts().toString(), device.waitFor("灵感中心") && device.waitFor("尝试你的第一个任务吧"))
    }
}

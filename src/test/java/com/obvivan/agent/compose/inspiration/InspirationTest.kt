package com.obvivan.agent.compose.inspiration

import android.view.View
import com.obvivan.agent.compose.main.loggedInHome
import com.obvivan.agent.compose.main.tapUntitled
import com.obvivan.agent.start.Device
import com.obvivan.agent.start.StubbedApplication
import com.obvivan.agent.start.Windows
import com.obvivan.agent.tools.MMKVManagerCore
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Opens the inspiration centre from home, its first-visit guide seen before. */
fun Device.openInspirations() {
    loggedInHome()
    MMKVManagerCore.encodeBool("inspiration_key_guide_showed", true) // the first-visit guide was seen before
    tapUntitled { it.last() } // the inspiration button under the conf list
}

/** Opens the inspiration centre from home, then [title]'s detail, runs [before] and taps "do the same". */
fun Device.doSame(title: String, before: () -> Unit = {}) {
    openInspirations()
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
    fun firstVisitShowsTheGuideAndItsNextOpensTheFirstCard() {
        device.loggedInHome()
        device.tapUntitled { it.last() }
        assertTrue(device.texts().toString(), device.waitFor("灵感中心") && device.waitFor("尝试你的第一个任务吧"))
        // The tip's button lies inside its popup window, where a finger reaches it.
        val (root, next) = Windows.rooted().last { device.textOf(it.second) == "下一步" }
        val window = root as View
        assertTrue("${next.boundsInRoot} in ${window.width}x${window.height}", next.boundsInRoot.let { it.left >= 0 && it.top >= 0 && it.right <= window.width && it.bottom <= window.height })
        device.hold("下一步", 100)
        // The chat opens with the first card's prompt in its input.
        assertTrue(device.texts().toString(), device.waitFor("[帮我在地图上查一下附近的公园]", 10000))
    }
}

/** A card whose picture has no size shows in the centre beside the others. */
@RunWith(RobolectricTestRunner::class)
@Config(application = StubbedApplication::class)
class InspirationNoPictureSizeTest {
    private val device = Device()

    @Test
    fun cardWithoutPictureSizeShows() {
        agentstub.AgentStubServer.state.inspirations[0] = agentstub.Inspiration("周末出行", "帮我在地图上查一下附近的公园", "map", "agent", 0, 0)
        device.openInspirations()
        assertTrue(device.texts().toString(), device.waitFor("灵感中心") && device.waitFor("周末出行") && device.waitFor("今日资讯"))
    }
}

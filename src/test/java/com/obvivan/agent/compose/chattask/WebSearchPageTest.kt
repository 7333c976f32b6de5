package com.obvivan.agent.compose.chattask

import com.obvivan.agent.start.Device
import com.obvivan.agent.start.StubbedApplication
import com.obvivan.agent.web.WebActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The phone page of a web search lists its results; a result opens in the app's web page. */
@RunWith(RobolectricTestRunner::class)
@Config(application = StubbedApplication::class)
class WebSearchPageTest {
    private val device = Device()

    @Test
    fun resultOpensInWebActivity() {
        // Frames come slowly enough that the search is still running when the page is turned.
        agentstub.AgentStubServer.state.frameDelayMillis = 400
        device.chatSend("搜索 杭州 西湖")
        // While the search runs, the phone page shows its results.
        assertTrue(device.texts().toString(), device.waitFor("联网搜索", 5000))
        device.tap("手机")
        var left = 5000
        while (device.clickables("杭州 - 相关结果 1").isEmpty() && left > 0) { device.settle(100); left -= 100 }
        device.tapFirst("杭州 - 相关结果 1")
        device.settle(500)
        val page = device.top()
        assertTrue(page.toString(), page is WebActivity)
        assertEquals("https://www.example.com/search?q=%E6%9D%AD%E5%B7%9E", page!!.intent.getBundleExtra("key_bundle")!!.getString("key_url"))
    }
}

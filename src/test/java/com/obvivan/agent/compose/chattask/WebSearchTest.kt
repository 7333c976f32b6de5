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

/** A message the stand-in takes for a web search shows its results; a result link opens in WebActivity. */
@RunWith(RobolectricTestRunner::class)
@Config(application = StubbedApplication::class)
class WebSearchTest {
    private val device = Device()

    @Test
    fun resultsShowAndALinkOpens() {
        // Frames at a reader's pace, so the search is still running when the user turns to the workspace.
        agentstub.AgentStubServer.state.frameDelayMillis = 400
        device.chatSend("搜索 杭州 西湖")
        assertTrue(device.waitFor("联网搜索", 5000))
        device.tap("手机")
        assertTrue(device.texts().toString(), device.waitFor("杭州 - 相关结果 1", 5000))
        device.printScreen()
        device.tap("杭州 - 相关结果 1")
        device.settle(500)
        val web = device.top() as WebActivity
        assertEquals("https://www.example.com/search?q=%E6%9D%AD%E5%B7%9E", web.intent.extras!!.getString("key_url"))
    }
}

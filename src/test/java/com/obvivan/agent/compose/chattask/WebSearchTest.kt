package com.obvivan.agent.compose.chattask

import android.content.Intent
import com.obvivan.agent.start.Device
import com.obvivan.agent.start.StubbedApplication
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** A message the stand-in takes for a web search shows the search card and its results; a result link is opened. */
@RunWith(RobolectricTestRunner::class)
@Config(application = StubbedApplication::class)
class WebSearchTest {
    private val device = Device()

    @Test
    fun resultsShowAndALinkOpens() {
        device.chatSend("搜索 杭州 西湖")
        assertTrue(device.texts().toString(), device.waitFor("西湖 - 相关结果 2", 10000))
        assertTrue(device.texts().containsAll(listOf("联网搜索", "关于「杭州 西湖」找到 2 条结果：", "杭州 - 相关结果 1")))

        // A link in the answer goes to the device's viewer for its address.
        // Touched once the answer is whole and the list has followed it to its recommendations.
        assertTrue(device.waitFor("试试以下任务", 10000))
        device.settle(500)
        device.touch("杭州 - 相关结果 1")
        val opened = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals("https://www.example.com/search?q=%E6%9D%AD%E5%B7%9E", opened.dataString)
    }
}

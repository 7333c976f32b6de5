package com.obvivan.agent.compose.chattask

import com.obvivan.agent.start.Device
import com.obvivan.agent.start.StubbedApplication
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Touching a web search answer's highlighted keyword puts it into the input box. */
@RunWith(RobolectricTestRunner::class)
@Config(application = StubbedApplication::class)
class WebSearchKeywordTest {
    private val device = Device()

    @Test
    fun keywordFillsTheInput() {
        device.chatSend("搜索 杭州 西湖")
        assertTrue(device.texts().toString(), device.waitFor("试试以下任务", 10000))
        device.settle(500)
        device.clickLink("杭州 西湖")
        device.settle(500)
        assertTrue(device.texts().toString(), device.texts().any { it.endsWith("[杭州 西湖\u2002]") })
    }
}

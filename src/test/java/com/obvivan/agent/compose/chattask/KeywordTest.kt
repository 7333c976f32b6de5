package com.obvivan.agent.compose.chattask

import com.obvivan.agent.start.Device
import com.obvivan.agent.start.StubbedApplication
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Touching a task summary's highlighted keyword fills the input with it and lists tasks for it; a picked one joins it and is sent. */
@RunWith(RobolectricTestRunner::class)
@Config(application = StubbedApplication::class)
class KeywordTest {
    private val device = Device()

    @Test
    fun keywordShowsRecommendedTasks() {
        device.chatSend("帮我打开美团，然后输入「火锅」")
        assertTrue(device.texts().toString(), device.waitFor("试试以下任务", 20000))
        device.backToChat()
        device.clickLink("美团")
        // recommend-list answers about the keyword: the user's query naming it, a search and an app task.
        assertTrue(device.texts().toString(), device.waitFor("搜索 美团", 5000))
        assertTrue(device.texts().toString(), device.texts().any { it.endsWith("[美团\u2002]") })
        // A pick joins the keyword in the input and hides the list; the user sends them together.
        device.tapFirst("搜索 美团")
        device.settle(500)
        assertTrue(device.texts().toString(), device.texts().any { it.endsWith("[美团\u2002 搜索 美团]") } && "搜索 美团" !in device.texts())
        device.tap("action_icon")
        device.settle(1000)
        assertEquals("美团\u2002 搜索 美团", queries().last().text)
    }
}

package com.obvivan.agent.compose.chattask

import com.obvivan.agent.start.Device
import com.obvivan.agent.start.StubbedApplication
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** A step offering two sides shows an interact card; its pick reaches the stand-in and the step runs with it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = StubbedApplication::class)
class InteractTest {
    private val device = Device()

    @Test
    fun interactPickMovesTheStepOn() {
        device.chatSend("帮我选择红色或蓝色")
        assertTrue(device.texts().toString(), device.waitFor("请选择：红色 / 蓝色", 8000))
        device.tap("直接执行")
        assertTrue(device.texts().toString(), device.waitFor("任务完成，共 1 步，完成 1 步", 10000))
        assertTrue(device.texts().toString(), device.waitFor("帮我选择红色", 3000))
        assertEquals(listOf("interact_select"), queries().single().let { q -> synchronized(q) { q.picks.toList() } })
    }
}

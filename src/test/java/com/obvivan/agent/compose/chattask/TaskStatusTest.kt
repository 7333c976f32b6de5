package com.obvivan.agent.compose.chattask

import com.obvivan.agent.start.Device
import com.obvivan.agent.start.StubbedApplication
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The phone page's status line follows the task: once a sensitive step is confirmed it no longer asks for the confirm. */
@RunWith(RobolectricTestRunner::class)
@Config(application = StubbedApplication::class)
class TaskStatusTest {
    private val device = Device()

    @Test
    fun statusLineLeavesTheConfirmOnceTheTaskMovesOn() {
        device.chatSend("帮我付款")
        assertTrue(device.texts().toString(), device.waitFor("即将点击「付款」，请确认", 8000))
        device.tap("手机")
        assertTrue(device.texts().toString(), device.waitForMatch(Regex("待确认敏感操作")))
        // Back on the chat, the user confirms on the card and the task ends: no line still asks for the confirm.
        device.backToChat()
        assertTrue(device.texts().toString(), device.waitForMatch(Regex("跳过 \\d+s")))
        device.tap("确认执行")
        assertTrue(device.texts().toString(), device.waitFor("任务完成，共 1 步，完成 1 步", 10000))
        assertTrue(device.texts().toString(), device.texts().none { it == "待确认敏感操作" || it == "待确认" })
        // The phone page's line follows the task.
        device.tap("手机")
        assertTrue(device.texts().toString(), device.waitForMatch(Regex("执行中|已就绪")))
    }
}

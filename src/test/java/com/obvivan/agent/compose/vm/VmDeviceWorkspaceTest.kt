package com.obvivan.agent.compose.vm

import com.obvivan.agent.compose.chat2.repo.ChatRepo
import com.obvivan.agent.compose.chattask.chatSend
import com.obvivan.agent.compose.chattask.repo.ChatTaskRepo
import com.obvivan.agent.start.Device
import com.obvivan.agent.start.StubbedApplication
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** A task sent from chat flips the chat to its phone page, the workspace, whose stop button ends the task on the stand-in. */
@RunWith(RobolectricTestRunner::class)
@Config(application = StubbedApplication::class)
class VmDeviceWorkspaceTest {
    private val device = Device()

    @Test
    fun taskFlipsToWorkspaceWhoseStopEndsTheTask() {
        val state = agentstub.AgentStubServer.state
        state.frameDelayMillis = 1000
        device.chatSend("帮我打开设置")
        val koin = GlobalContext.get()
        var left = 20000
        fun tasking() = koin.get<ChatTaskRepo>().findTaskState(koin.get<ChatRepo>().lastMessage()?.messageId?.value ?: "").taskState.tasking()
        while (!tasking() && left > 0) { device.settle(100); left -= 100 }
        state.frameDelayMillis = 10000
        // The first task's run flips the chat to its phone page, the workspace: the phone's picture and the task's buttons.
        assertTrue(device.texts().toString(), device.waitFor("终止任务", 5000))
        // It stays there (the flip's own turning-off does not pull the page back).
        device.settle(1500)
        state.frameDelayMillis = 100
        assertTrue(device.texts().toString(), device.tap("终止任务"))
        val query = state.conversations.flatMap { it.queries }.last()
        left = 5000
        while (!query.finished && left > 0) { device.settle(100); left -= 100 }
        assertTrue(query.frames.last().toString(), query.frames.last().toString().contains("canceled"))
    }
}

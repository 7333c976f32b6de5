package com.obvivan.agent.compose.waiting

import com.obvivan.agent.compose.inspiration.doSame
import com.obvivan.agent.start.Device
import com.obvivan.agent.start.StubbedApplication
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** With the service full, "do the same" queues the user behind two others: the position moves as the head is let in, then chat opens with the prompt. */
@RunWith(RobolectricTestRunner::class)
@Config(application = StubbedApplication::class)
class WaitingTest {
    private val device = Device()

    /** The big number between 您在第 and 位. */
    private fun showsPosition(n: String): Boolean {
        repeat(60) {
            val t = device.texts()
            val i = t.indexOf("您在第")
            if (i >= 0 && t.getOrNull(i + 1) == n) return true
            device.settle(100)
        }
        return false
    }

    @Test
    fun fullServiceQueuesTheUserShowsThePositionMovingThenOpensChat() {
        val state = agentstub.AgentStubServer.state
        state.queueCapacity = 0
        state.queueTickMillis = 600_000 // the test lets the head in itself
        device.doSame("今日资讯") { repeat(2) { state.queue += state.loginUser("1390000000$it", "") } }
        assertTrue(device.texts().toString(), device.waitFor("排队中") && showsPosition("3") && device.waitFor("前方还有 2 人"))
        state.advanceQueue()
        assertTrue(device.texts().toString(), showsPosition("2") && device.waitFor("前方还有 1 人"))
        repeat(2) { state.advanceQueue() }
        // Chat in place of the queue, with the inspiration's prompt (the waiting page shows it too).
        val chat = { device.texts().let { it.any { t -> t.contains("搜索今天的科技新闻") } && "排队中" !in it } }
        repeat(100) { if (!chat()) device.settle(100) }
        assertTrue(device.texts().toString(), chat())
    }
}

/** The queue's invite-code field takes at most ten characters. */
@RunWith(RobolectricTestRunner::class)
@Config(application = StubbedApplication::class)
class WaitingInviteCodeTest {
    private val device = Device()

    @Test
    fun inviteCodeFieldKeepsTenCharacters() {
        agentstub.AgentStubServer.state.apply { queueCapacity = 0; queueTickMillis = 600_000 }
        device.doSame("今日资讯")
        assertTrue(device.texts().toString(), device.waitFor("排队中") && device.waitFor("邀请码"))
        device.tap("邀请码")
        assertTrue(device.texts().toString(), device.waitFor("输入邀请码"))
        device.type("ABCDEFGHIJKL")
        device.settle(300)
        assertTrue(device.texts().toString(), device.texts().contains("[ABCDEFGHIJ]"))
    }
}

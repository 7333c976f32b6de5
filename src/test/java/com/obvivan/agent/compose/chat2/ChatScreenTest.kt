package com.obvivan.agent.compose.chat2

import com.obvivan.agent.capacity.account.AgentAccount
import com.obvivan.agent.capacity.account.data.Config as UserConfig
import com.obvivan.agent.capacity.account.data.UserInfo
import com.obvivan.agent.compose.base.GlobalNavController
import com.obvivan.agent.compose.main.ui.MainNavDestination
import com.obvivan.agent.start.Device
import com.obvivan.agent.start.StubbedApplication
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog

/** The chat screen against the backend stand-in, from the app's start. */
@RunWith(RobolectricTestRunner::class)
@Config(application = StubbedApplication::class)
class ChatScreenTest {
    private val device = Device()
    private val state get() = agentstub.AgentStubServer.state

    /** Logs in through the app's account code with tokens the stand-in issued, then opens the chat route. */
    private fun openChat() {
        ShadowLog.stream = System.out
        // A returning user who has finished onboarding.
        val user = state.loginUser("13800000000", "").apply { name = "小明"; vmInit = true; userManual = true; optimizeData = 1 }
        val (access, refresh) = state.issueTokens(user)
        device.boot()
        AgentAccount.setAccessToken(access)
        AgentAccount.setRefreshToken(refresh)
        AgentAccount.setUserInfo(UserInfo(userId = user.id, userName = user.name, userPhone = user.phone, config = UserConfig(vmInit = true, userManual = true, optimizeData = 1)))
        device.launch()
        device.settle(1500)
        device.tap("同意")
        device.settle(1500)
        GlobalContext.get().get<GlobalNavController>().navigate(MainNavDestination.Chat)
    }

    private fun queries() = synchronized(state) { state.conversations.toList() }.flatMap { c -> synchronized(c) { c.queries.map { it.text } } }

    @Test
    fun welcomeThenStreamedMarkdownAnswerKeptOnReopen() {
        openChat()
        assertTrue("welcome", device.waitFor("你好，小明", 8000))
        // History is loaded first, then the websocket connects.
        device.settle(4000)

        device.type("你好，今天天气如何")
        device.settle(500)
        device.tap("action_icon")
        // The stand-in streams "共 **8** 个词…" in 8-character chunks; the bold marks render away.
        assertTrue(device.texts().toString(), device.waitFor("共 8 个词，9 个字符", 10000))
        assertTrue(device.texts().any { it == "你说的是：" })
        assertFalse(device.texts().any { it.contains("**") })
        assertEquals(listOf("你好，今天天气如何"), queries())

        // Leaving the chat and coming back shows the turn again.
        device.top()!!.onBackPressed()
        device.settle(1000)
        assertFalse(device.texts().any { it.contains("你说的是") })
        GlobalContext.get().get<GlobalNavController>().navigate(MainNavDestination.Chat)
        assertTrue(device.waitFor("你说的是：", 5000))
        assertTrue(device.texts().any { it == "你好，今天天气如何" })
    }
}

package com.obvivan.agent.compose.newuserguide

import com.obvivan.agent.capacity.account.AgentAccount
import com.obvivan.agent.capacity.account.data.UserInfo
import com.obvivan.agent.start.Device
import com.obvivan.agent.start.StubbedApplication
import com.obvivan.agent.tools.MMKVManagerCore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** A new user without a name is sent to the guide at start; the name set there reaches the stand-in and the agreement follows. */
@RunWith(RobolectricTestRunner::class)
@Config(application = StubbedApplication::class)
class NewUserGuideTest {
    @Test
    fun guideSetsNameThenShowsAgreement() {
        val state = agentstub.AgentStubServer.state
        val user = state.loginUser("13800138020", "")
        val (access, refresh) = state.issueTokens(user)
        AgentAccount.setUserInfo(UserInfo(userId = user.id, userPhone = user.phone))
        AgentAccount.setAccessToken(access)
        AgentAccount.setRefreshToken(refresh)
        MMKVManagerCore.encodeBool("privacy_state", true)
        val device = Device()
        device.launch()
        assertTrue(device.waitFor("你愿意让我怎么称呼你呢"))
        device.type("小新")
        device.settle(200)
        device.tap("开始使用")
        assertTrue(device.waitFor("我知道了"))
        assertEquals("小新", user.name)
        assertTrue(device.texts().any { it.contains("操作自动执行说明") })
    }
}

package com.obvivan.agent.compose.invite

import android.widget.TextView
import com.obvivan.agent.compose.main.signIn
import com.obvivan.agent.start.Device
import com.obvivan.agent.start.StubbedApplication
import com.obvivan.agent.tools.MMKVManagerCore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/** A user without invite power meets the invite-code gate at start; a wrong code shows the stand-in's message, a friend's code leads home. */
@RunWith(RobolectricTestRunner::class)
@Config(application = StubbedApplication::class)
class InviteCodeTest {
    @Test
    fun userWithoutPowerEntersInviteCodeBeforeHome() {
        val state = agentstub.AgentStubServer.state
        val friend = state.loginUser("13800138030", "")
        val user = state.loginUser("13800138031", "")
        user.name = "小明"; user.userManual = true; user.optimizeData = 1; user.invitePower = false
        val device = Device()
        device.signIn(user)
        MMKVManagerCore.encodeBool("privacy_state", true)
        device.launch()
        assertTrue(device.texts().toString(), device.waitFor("请输入邀请码"))
        device.type("WRONG1")
        device.tap("确认提交")
        device.settle(1500)
        assertEquals("邀请码无效", (ShadowToast.getLatestToast()?.view as? TextView)?.text?.toString())
        device.type(friend.inviteCode)
        device.tap("确认提交")
        assertTrue(device.texts().toString(), device.waitFor("深度研究"))
        assertEquals(friend.id, user.inviterId)
    }
}

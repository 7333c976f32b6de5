package com.obvivan.agent.compose.main

import com.obvivan.agent.start.Device
import com.obvivan.agent.start.StubbedApplication
import com.obvivan.agent.tools.MMKVManagerCore
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Home reached by finishing the new-user guide is the root: back on home leaves the app, not back to the guide. */
@RunWith(RobolectricTestRunner::class)
@Config(application = StubbedApplication::class)
class HomeRootTest {
    @Test
    fun backOnHomeAfterGuideLeavesTheApp() {
        val state = agentstub.AgentStubServer.state
        val user = state.loginUser("13800138021", "")
        user.name = "小新"; user.userManual = true // only the guide's last step, the optimization plan, is left
        val device = Device()
        device.signIn(user)
        MMKVManagerCore.encodeBool("privacy_state", true)
        device.launch()
        assertTrue(device.waitFor("确认参加"))
        device.tap("确认参加")
        assertTrue(device.waitFor("深度研究"))
        device.top()!!.onBackPressed()
        device.settle(800)
        assertNull(device.texts().toString(), device.top())
    }
}

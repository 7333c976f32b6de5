package com.obvivan.agent.compose.suspension

import com.obvivan.agent.capacity.account.AgentAccount
import com.obvivan.agent.compose.main.loggedInHome
import com.obvivan.agent.start.Device
import com.obvivan.agent.start.StubbedApplication
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** A ban (410005) shows the suspension dialog, whose 确定 sends the appeal; the appeal page (410004) then quits the app. */
@RunWith(RobolectricTestRunner::class)
@Config(application = StubbedApplication::class)
class SuspensionAppealTest {
    @Test
    fun banConfirmAppealsAndAppealPageQuits() {
        val device = Device()
        val user = device.loggedInHome()
        user.standing = "banned"; user.standingReason = "账号已被封禁"
        runBlocking { AgentAccount.fetchUserInfo(user.id) }
        assertTrue(device.waitFor("账号已被封禁"))
        device.tap("确定")
        assertTrue(device.texts().toString(), device.waitFor("申诉处理中"))
        assertEquals("appealing", user.standing)
        device.tap("向官方申诉")
        device.settle(500)
        assertNull(device.top())
    }
}

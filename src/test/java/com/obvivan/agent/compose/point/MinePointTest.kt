package com.obvivan.agent.compose.point

import com.obvivan.agent.compose.main.loggedInHome
import com.obvivan.agent.compose.main.tapUntitled
import com.obvivan.agent.start.Device
import com.obvivan.agent.start.StubbedApplication
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** My points, opened from the home title bar: the stand-in's balance, tasks and ledger for this user. */
@RunWith(RobolectricTestRunner::class)
@Config(application = StubbedApplication::class)
class MinePointTest {
    private val device = Device()

    @Test
    fun pointsShowTheUsersBalanceTasksAndLedger() {
        val user = device.loggedInHome()
        val state = agentstub.AgentStubServer.state
        state.completeTask(user, agentstub.PointTask.InviteReward)
        device.tapUntitled { it.first() }
        assertTrue(device.waitFor("积分明细"))
        val balance = state.balanceOf(user).toString()
        assertTrue(device.texts().toString(), balance == "110" && device.waitFor(balance))
        assertTrue(device.texts().toString(), device.texts().containsAll(listOf("每日签到", "邀请好友")))
    }
}

package com.obvivan.agent.compose.point

import com.obvivan.agent.compose.chattask.waitForMatch
import com.obvivan.agent.compose.main.loggedInHome
import com.obvivan.agent.start.Device
import com.obvivan.agent.start.StubbedApplication
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * My points, opened from the home title bar's points chip: the stand-in's balance, tasks and ledger for
 * this user; back on home the chip shows the new balance.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = StubbedApplication::class)
class MinePointTest {
    private val device = Device()

    @Test
    fun pointsShowTheUsersBalanceTasksAndLedger() {
        val user = device.loggedInHome()
        val state = agentstub.AgentStubServer.state
        val before = state.balanceOf(user).toString()
        assertTrue(device.texts().toString(), device.waitForMatch(Regex.fromLiteral(before), 5000))
        state.completeTask(user, agentstub.PointTask.InviteReward)
        device.tap(before)
        assertTrue(device.waitFor("积分明细"))
        val balance = state.balanceOf(user).toString()
        assertTrue(device.texts().toString(), balance == "110" && device.waitFor(balance))
        assertTrue(device.texts().toString(), device.texts().containsAll(listOf("每日签到", "邀请好友")))
        // Under the ledger's entries, the hint that only three months are listed.
        assertTrue(device.texts().toString(), device.scroll("仅展示近3个月的积分记录"))
        device.top()!!.onBackPressed()
        assertTrue(device.texts().toString(), device.waitFor("对话") && device.waitForMatch(Regex.fromLiteral(balance), 5000))
    }
}

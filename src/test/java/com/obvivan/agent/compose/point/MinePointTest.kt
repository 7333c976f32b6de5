package com.obvivan.agent.compose.point

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.obvivan.agent.compose.main.loggedInHome
import com.obvivan.agent.start.Device
import com.obvivan.agent.start.StubbedApplication
import com.obvivan.agent.start.Windows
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

    private fun showsExactly(text: String): Boolean {
        repeat(50) { if (!device.texts().contains(text)) device.settle(100) }
        return device.texts().contains(text)
    }

    @Test
    fun pointsShowTheUsersBalanceTasksAndLedger() {
        val user = device.loggedInHome()
        val state = agentstub.AgentStubServer.state
        val before = state.balanceOf(user).toString()
        assertTrue(device.texts().toString(), showsExactly(before))
        state.completeTask(user, agentstub.PointTask.InviteReward)
        device.tap(before)
        assertTrue(device.waitFor("积分明细"))
        val balance = state.balanceOf(user).toString()
        assertTrue(device.texts().toString(), balance == "110" && device.waitFor(balance))
        assertTrue(device.texts().toString(), device.texts().containsAll(listOf("每日签到", "邀请好友")))
        // Under the ledger's entries, the hint that only three months are listed.
        Windows.semantics().filter { it.config.getOrNull(SemanticsProperties.VerticalScrollAxisRange) != null }
            .forEach { it.config.getOrNull(SemanticsActions.ScrollBy)?.action?.invoke(0f, 100_000f) }
        assertTrue(device.texts().toString(), device.waitFor("仅展示近3个月的积分记录"))
        device.top()!!.onBackPressed()
        assertTrue(device.texts().toString(), device.waitFor("对话") && showsExactly(balance))
    }
}

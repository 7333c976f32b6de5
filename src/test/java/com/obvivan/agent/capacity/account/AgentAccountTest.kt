package com.obvivan.agent.capacity.account

import com.obvivan.agent.capacity.account.data.UserInfo
import com.obvivan.agent.capacity.tracker.VolcanoAppLog
import com.obvivan.agent.start.Device
import com.obvivan.agent.start.StubbedApplication
import com.obvivan.agent.tools.MMKVManagerCore
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The account's requests against the backend stand-in: forced logout on a refused refresh, ban codes. */
@RunWith(RobolectricTestRunner::class)
@Config(application = StubbedApplication::class)
class AgentAccountTest {
    private val state get() = agentstub.AgentStubServer.state

    /** Logged in through the app's own account code, with tokens the stand-in issued. */
    private fun loggedIn(accessTtlMillis: Long, consented: Boolean = false): agentstub.User {
        // On a consented device the SDKs start and give the device id a refresh is sent with; without it the
        // refresh logs out before asking the stand-in.
        if (consented) Device().apply { MMKVManagerCore.encodeBool("privacy_state", true); launch(); settle(500) }
        else Device().boot()
        state.accessTtlMillis = accessTtlMillis
        val user = state.loginUser("13800138000", VolcanoAppLog.getDid2())
        val (access, refresh) = state.issueTokens(user)
        AgentAccount.setUserInfo(UserInfo(userId = user.id, userPhone = user.phone))
        AgentAccount.setAccessToken(access)
        AgentAccount.setRefreshToken(refresh)
        return user
    }

    @Test
    fun refusedRefreshLogsOut() {
        val user = loggedIn(accessTtlMillis = 0, consented = true)
        state.revokeTokens(user) // the refresh answers 400000
        runBlocking { AgentAccount.fetchUserInfo(user.id) }
        assertEquals("", AgentAccount.accessToken)
        assertEquals("", AgentAccount.refreshToken)
        assertEquals("", AgentAccount.userInfo.userId)
    }

    @Test
    fun bannedShowsSuspensionAndAppealingShowsAppeal() {
        val user = loggedIn(accessTtlMillis = 600_000)
        user.standing = "banned"; user.standingReason = "账号已被封禁"
        runBlocking { AgentAccount.fetchUserInfo(user.id) } // 410005
        AppAccount.dialogInfo.value.let {
            assertTrue(it.isShowAccountSuspension.value && !it.isShowAccountAppeal.value)
            assertEquals("账号已被封禁", it.accountSuspensionContent.value)
        }
        user.standing = "appealing"; user.standingReason = "申诉处理中"
        runBlocking { AgentAccount.fetchUserInfo(user.id) } // 410004
        AppAccount.dialogInfo.value.let {
            assertTrue(it.isShowAccountAppeal.value && !it.isShowAccountSuspension.value)
            assertEquals("申诉处理中", it.accountAppealContent.value)
        }
    }
}

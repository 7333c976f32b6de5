package com.obvivan.agent.capacity.ktor

import com.obvivan.agent.capacity.account.AgentAccount
import com.obvivan.agent.capacity.account.data.UserInfo
import com.obvivan.agent.start.Device
import com.obvivan.agent.start.StubbedApplication
import com.obvivan.agent.tools.MMKVManagerCore
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The bearer client's refresh: an expired access token is swapped through /userapi/v1/refresh and the request retried. */
@RunWith(RobolectricTestRunner::class)
@Config(application = StubbedApplication::class)
class TokenRefreshTest {
    @Test
    fun expiredTokenIsRefreshedAndRequestRetried() {
        val state = agentstub.AgentStubServer.state
        val user = state.loginUser("13800138002", "")
        state.accessTtlMillis = 0
        val (expired, refresh) = state.issueTokens(user)
        state.accessTtlMillis = 600_000
        // A consented device (its SDKs, the device id among them, start at launch) whose access token has expired.
        AgentAccount.setUserInfo(UserInfo(userId = user.id, userPhone = user.phone))
        AgentAccount.setAccessToken(expired)
        AgentAccount.setRefreshToken(refresh)
        MMKVManagerCore.encodeBool("privacy_state", true)
        Device().apply { launch(); settle(500) }

        val info = runBlocking { AgentAccount.fetchUserInfo(user.id) }

        assertEquals(user.id, info.userId)
        assertNotEquals(refresh, AgentAccount.refreshToken)
        assertEquals(user, state.userByAccess(AgentAccount.accessToken))
    }
}

package com.obvivan.agent.compose.settings

import android.widget.TextView
import com.obvivan.agent.capacity.account.AgentAccount
import com.obvivan.agent.capacity.account.data.UserInfo
import com.obvivan.agent.capacity.tracker.VolcanoAppLog
import com.obvivan.agent.capacity.vm.connectChat
import com.obvivan.agent.compose.chat2.websocket.ChatWebsocketClient
import com.obvivan.agent.compose.settings.viewmodel.SettingsViewModel
import com.obvivan.agent.start.Device
import com.obvivan.agent.start.StubbedApplication
import com.obvivan.agent.tools.MMKVManagerCore
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/** Leaving the account from settings: logout and delete end the session on the stand-in and return to login; a wrong phone tail keeps both. One subclass per test. */
@RunWith(RobolectricTestRunner::class)
@Config(application = StubbedApplication::class)
abstract class AccountExitTest {
    protected val device = Device()
    protected val state get() = agentstub.AgentStubServer.state

    /** A device that consented earlier and holds a session the stand-in issued; the app is started on it. */
    protected fun startLoggedIn(): Pair<agentstub.User, String> {
        val user = state.loginUser("13800138001", VolcanoAppLog.getDid2())
        val (access, refresh) = state.issueTokens(user)
        AgentAccount.setUserInfo(UserInfo(userId = user.id, userPhone = user.phone))
        AgentAccount.setAccessToken(access)
        AgentAccount.setRefreshToken(refresh)
        MMKVManagerCore.encodeBool("privacy_state", true)
        device.launch()
        device.settle(1000)
        return user to access
    }
}

class LogoutTest : AccountExitTest() {
    @Test
    fun logoutEndsSessionAndShowsLogin() {
        val (_, access) = startLoggedIn()
        SettingsViewModel().logout()
        assertTrue(device.waitFor("其他登录方式"))
        assertNull(state.userByAccess(access))
        assertEquals("", MMKVManagerCore.decodeString("access_token", ""))
        // Logout starts no connection, whose refusals would log out again and send the user back to login.
        device.tap("其他登录方式")
        device.settle(1500)
        assertTrue(device.texts().contains("下一步"))
        assertFalse(GlobalContext.get().get<ChatWebsocketClient>().websocketState.connecting())
    }
}

class RefusedRefreshTest : AccountExitTest() {
    @Test
    fun refusedRefreshLogsOutOnceAndStartsNoConnection() {
        val (user, _) = startLoggedIn()
        val chat = GlobalContext.get().get<ChatWebsocketClient>()
        connectChat(device, chat)
        // The backend refuses the user's tokens; the next request's refresh answers 400000 and the app logs out.
        state.revokeTokens(user)
        runCatching { runBlocking { AgentAccount.fetchUserInfo(user.id) } }
        assertTrue(device.waitFor("其他登录方式"))
        // The socket closed by the logout starts no reconnect, whose refusals would send the user back to login.
        device.tap("其他登录方式")
        device.settle(3000)
        assertTrue(device.texts().toString(), device.texts().contains("下一步"))
        assertFalse(chat.websocketState.connecting())
    }
}

class DeleteAccountTest : AccountExitTest() {
    @Test
    fun deleteWithPhoneTailRemovesUser() {
        val (user, _) = startLoggedIn()
        SettingsViewModel().apply { intent.phoneNumberTailInput.value = "8001" }.logoff()
        assertTrue(device.waitFor("其他登录方式"))
        assertNull(state.userById(user.id))
    }
}

class WrongTailTest : AccountExitTest() {
    @Test
    fun deleteWithWrongTailShowsServerMessageAndKeepsUser() {
        val (user, access) = startLoggedIn()
        SettingsViewModel().apply { intent.phoneNumberTailInput.value = "0000" }.logoff()
        device.settle(1500)
        assertEquals("手机号后四位不正确", (ShadowToast.getLatestToast()?.view as? TextView)?.text?.toString())
        assertNotNull(state.userById(user.id))
        assertEquals(access, MMKVManagerCore.decodeString("access_token", ""))
    }
}

package com.obvivan.agent.capacity.vm

import com.obvivan.agent.capacity.account.AgentAccount
import com.obvivan.agent.capacity.account.data.UserInfo
import com.obvivan.agent.capacity.ktor.AgentNet
import io.ktor.client.plugins.auth.authProviders
import io.ktor.client.plugins.auth.providers.BearerAuthProvider
import com.obvivan.agent.capacity.websocket.data.AgentWebsocketDisconnectType
import com.obvivan.agent.compose.chat2.websocket.ChatWebsocketClient
import com.obvivan.agent.compose.vm.repo.VmDeviceRepo
import com.obvivan.agent.compose.vm.type.VmDeviceState
import com.obvivan.agent.compose.vm.type.VmFailType
import com.obvivan.agent.start.Device
import com.obvivan.agent.start.StubbedApplication
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** Starting the cloud phone from the chat socket, through the stand-in's server_session states. */
@RunWith(RobolectricTestRunner::class)
@Config(application = StubbedApplication::class)
class CloudPhoneStartTest {
    private val device = Device()

    @Test
    fun startReachesConnectedSession() {
        val repo = CloudPhone.start(device)
        assertEquals(VmDeviceState.Ready, repo.currentState())
    }

    @Test
    fun netProxyStartsOnTheConnectedSessionsRelay() {
        CloudPhone.start(device)
        val app = RuntimeEnvironment.getApplication()
        var left = 3000
        fun connected() = shadowOf(app).broadcastIntents.any { it.action == "ACTION_CONNECT_STATE_CHANGE" && it.getStringExtra("state") == "Connected" }
        while (!connected() && left > 0) { device.settle(100); left -= 100 }
        assertTrue(connected())
    }

    @Test
    fun vmFailedCodeShowsItsReason() {
        agentstub.AgentStubServer.state.vmPool = 0
        val repo = CloudPhone.start(device)
        assertEquals(VmDeviceState.StartFail(VmFailType.MobileSourcesInsufficient, "云手机资源不足，请稍后再试"), repo.currentState())
    }
}

/** A signed-in user (tokens the stand-in issued, set through the app's account) whose chat socket asked for a cloud phone. */
object CloudPhone {
    fun start(device: Device): VmDeviceRepo {
        device.boot()
        val state = agentstub.AgentStubServer.state
        val user = state.loginUser("13800000001", "")
        val (access, refresh) = state.issueTokens(user)
        AgentAccount.setUserInfo(UserInfo(userId = user.id, userPhone = user.phone))
        AgentAccount.setAccessToken(access)
        AgentAccount.setRefreshToken(refresh)
        // As after logout: the bearer provider reads the new tokens on its next request.
        AgentNet.client.authProviders.filterIsInstance<BearerAuthProvider>().forEach { it.clearToken() }
        val koin = GlobalContext.get()
        val client = koin.get<ChatWebsocketClient>()
        val repo = koin.get<VmDeviceRepo>()
        // A device an earlier test in this JVM used: socket closed, chat cleared, no phone.
        runBlocking { client.disconnect(AgentWebsocketDisconnectType.ChatScreenDisconnect) }
        client.resetState()
        koin.get<AgentVmWrapper>().manager.reset()
        repo.updateState(VmDeviceState.Unstart)
        runBlocking { client.connectSocket() }
        var left = 5000
        while (!client.websocketState.connected() && left > 0) { device.settle(100); left -= 100 }
        client.sendStartVm()
        left = 5000
        while (repo.currentState() !is VmDeviceState.Ready && repo.currentState() !is VmDeviceState.StartFail && left > 0) {
            device.settle(100); left -= 100
        }
        return repo
    }
}

package com.obvivan.agent.capacity.vm

import com.obvivan.agent.capacity.account.AgentAccount
import com.obvivan.agent.capacity.account.data.Config
import com.obvivan.agent.capacity.account.data.UserInfo
import com.obvivan.agent.capacity.ktor.AgentNet
import com.obvivan.agent.capacity.websocket.data.AgentWebsocketDisconnectType
import com.obvivan.agent.compose.chat2.websocket.ChatWebsocketClient
import com.obvivan.agent.compose.vm.repo.VmDeviceRepo
import com.obvivan.agent.compose.vm.type.VmDeviceState
import com.obvivan.agent.start.Device
import io.ktor.client.plugins.auth.authProviders
import io.ktor.client.plugins.auth.providers.BearerAuthProvider
import kotlinx.coroutines.runBlocking
import org.koin.core.context.GlobalContext

/** Signs a user in through the app's account code with tokens the stand-in issued, as login does. */
fun signIn(phone: String = "13800000001"): agentstub.User {
    val state = agentstub.AgentStubServer.state
    val user = state.loginUser(phone, "")
    // A user past the new-user guide: named, manual read, data plan answered.
    user.name = "测试用户"
    user.userManual = true
    user.optimizeData = 1
    val (access, refresh) = state.issueTokens(user)
    AgentAccount.setUserInfo(UserInfo(userId = user.id, userName = user.name, userPhone = user.phone,
        config = Config(userManual = true, optimizeData = 1)))
    AgentAccount.setAccessToken(access)
    AgentAccount.setRefreshToken(refresh)
    // As after logout: the bearer provider reads the new tokens on its next request.
    AgentNet.client.authProviders.filterIsInstance<BearerAuthProvider>().forEach { it.clearToken() }
    return user
}

/** Opens the chat socket and waits until it is connected (a generous limit: a loaded machine can take long to connect). */
fun connectChat(device: Device, client: ChatWebsocketClient) {
    runBlocking { client.connectSocket() }
    var left = 30000
    while (!client.websocketState.connected() && left > 0) { device.settle(100); left -= 100 }
}

/** A signed-in user whose chat socket asked for a cloud phone; returns once it is ready or failed. */
object CloudPhone {
    fun start(device: Device): VmDeviceRepo {
        device.boot()
        val koin = GlobalContext.get()
        val client = koin.get<ChatWebsocketClient>()
        val repo = koin.get<VmDeviceRepo>()
        // A device an earlier test in this JVM used: socket closed, chat cleared, no phone.
        runBlocking { client.disconnect(AgentWebsocketDisconnectType.ChatScreenDisconnect) }
        client.resetState()
        koin.get<AgentVmWrapper>().manager.reset()
        repo.updateState(VmDeviceState.Unstart)
        device.settle(300)
        signIn()
        connectChat(device, client)
        client.sendStartVm()
        // A generous limit: a loaded machine can take long; the loop ends as soon as it's done.
        var left = 30000
        while (repo.currentState() !is VmDeviceState.Ready && repo.currentState() !is VmDeviceState.StartFail && left > 0) {
            device.settle(100); left -= 100
        }
        return repo
    }
}

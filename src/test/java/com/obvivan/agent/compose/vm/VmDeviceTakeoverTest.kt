package com.obvivan.agent.compose.vm

import com.obvivan.agent.capacity.vm.CloudPhone
import com.obvivan.agent.capacity.vm.tencent.TencentVmManager
import com.obvivan.agent.compose.base.GlobalNavController
import com.obvivan.agent.compose.chat2.repo.ChatRepo
import com.obvivan.agent.compose.chat2.ui.ChatTextType
import com.obvivan.agent.compose.chat2.websocket.ChatWebsocketClient
import com.obvivan.agent.compose.chattask.repo.ChatTaskRepo
import com.obvivan.agent.compose.vm.ui.VmDeviceNavDestination
import com.obvivan.agent.compose.vm.viewmodel.BackEvent
import com.obvivan.agent.compose.vm.viewmodel.ExitTakeoverDialogConfirmEvent
import com.obvivan.agent.compose.vm.viewmodel.ExitTakeoverEvent
import com.obvivan.agent.compose.vm.viewmodel.VmDeviceTakeoverViewModel
import com.obvivan.agent.start.Device
import com.obvivan.agent.start.StubbedApplication
import com.tencent.tcr.sdk.plugin.impl.TcrSessionImpl
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.loadKoinModules
import org.koin.core.module.dsl.viewModel
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** While a task runs on the cloud phone, the takeover page passes the back key to the session and leaving sends takeover_done. */
@RunWith(RobolectricTestRunner::class)
@Config(application = StubbedApplication::class)
class VmDeviceTakeoverTest {
    private val device = Device()

    @Test
    fun backKeyReachesSessionAndLeavingSendsTakeoverDone() {
        val state = agentstub.AgentStubServer.state
        CloudPhone.start(device)
        val koin = GlobalContext.get()
        // The page's own view model, as the route builds it; kept here to press its keys.
        var page: VmDeviceTakeoverViewModel? = null
        loadKoinModules(module { viewModel { VmDeviceTakeoverViewModel(get(), get()).also { page = it } } })
        // Frames come quickly until the task runs, then slowly, so it is still running while the page is open.
        state.frameDelayMillis = 1000
        koin.get<ChatWebsocketClient>().sendUserMessage("帮我打开设置", ChatTextType.FirstSend)
        val taskRepo = koin.get<ChatTaskRepo>()
        val chatRepo = koin.get<ChatRepo>()
        var left = 20000
        fun tasking() = taskRepo.findTaskState(chatRepo.lastMessage()?.messageId?.value ?: "").taskState.tasking()
        while (!tasking() && left > 0) { device.settle(100); left -= 100 }
        // Opened without a running task, the page releases the phone (VmDeviceTakeoverViewModel's init).
        assertTrue(tasking())
        state.frameDelayMillis = 10000
        device.launch()
        device.settle(1000)
        koin.get<GlobalNavController>().navigate(VmDeviceNavDestination.Takeover)
        left = 15000
        while (page == null && left > 0) { device.settle(100); left -= 100 }
        device.settle(500)
        assertNotNull(page)
        page!!.take(BackEvent)
        val session = TencentVmManager.mTcrSession as TcrSessionImpl
        left = 5000
        while ("key 158 down" !in session.inputLog && left > 0) { device.settle(100); left -= 100 }
        assertTrue(session.inputLog.toString(), "key 158 down" in session.inputLog)
        page!!.take(ExitTakeoverEvent)
        device.settle(300)
        page!!.take(ExitTakeoverDialogConfirmEvent)
        val query = state.conversations.flatMap { it.queries }.last()
        left = 10000
        while ("takeover_done" !in query.picks && left > 0) { device.settle(100); left -= 100 }
        assertTrue(query.picks.toString(), "takeover_done" in query.picks)
    }
}

package com.obvivan.agent.capacity.vm

import com.obvivan.agent.compose.vm.type.VmDeviceState
import com.obvivan.agent.compose.vm.type.VmFailType
import com.obvivan.agent.start.Device
import com.obvivan.agent.start.StubbedApplication
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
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

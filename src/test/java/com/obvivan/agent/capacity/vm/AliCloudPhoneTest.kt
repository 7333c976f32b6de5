package com.obvivan.agent.capacity.vm

import com.aliyun.wuying.aspsdk.aspengine.ASPEngine
import com.bytedance.applog.AppLogInstance
import com.obvivan.agent.capacity.vm.ali.AliVmManager
import com.obvivan.agent.compose.vm.type.VmDeviceState
import com.obvivan.agent.start.Device
import com.obvivan.agent.start.StubbedApplication
import com.obvivan.agent.tools.MMKVManagerCore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The analytics SDK's A/B value vm_type=ali picks the Aliyun phone: its engine's connection makes it ready, and keys go out on its Lync channel, also once the phone page shows its stream. */
@RunWith(RobolectricTestRunner::class)
@Config(application = StubbedApplication::class)
class AliCloudPhoneTest {
    private val device = Device()

    @Test
    fun aliPhoneConnectsAndTakesKeysOnItsLyncChannel() {
        System.setProperty(AppLogInstance.AB_PROPERTY, """{"vm_type":"ali"}""")
        // Privacy already agreed: the splash starts the analytics SDK at launch.
        MMKVManagerCore.encodeBool("privacy_state", true)
        device.launch()
        device.settle(1000)
        val repo = CloudPhone.start(device)
        assertEquals(VmDeviceState.Ready, repo.currentState())
        val wrapper = GlobalContext.get().get<AgentVmWrapper>().manager
        val ali = AgentVmManager::class.java.getDeclaredField("delegate").apply { isAccessible = true }.get(wrapper) as AliVmManager
        // The phone page binds a stream view to the engine: the connection and its Lync channel stay.
        GlobalContext.get().get<AgentVmWrapper>().createRenderView(device.top()!!)
        wrapper.sendKeyEvent(158)
        val engine = ali.getVmEngine().getEngine() as ASPEngine
        assertTrue(engine.connected && engine.lyncChannels.any { it.name == "lync_adb_shell" })
        assertTrue(engine.lyncMessages.toString(), "lync_adb_shell: input keyevent KEYCODE_BACK" in engine.lyncMessages)
    }
}

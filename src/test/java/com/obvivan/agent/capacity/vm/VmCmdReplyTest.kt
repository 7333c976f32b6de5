package com.obvivan.agent.capacity.vm

import com.obvivan.agent.capacity.vm.repo.VmAdbCmdRepo
import com.obvivan.agent.start.Device
import com.obvivan.agent.start.StubbedApplication
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The phone's reply to the input-method switch sent as it starts (client_vm_cmd) reaches the command list. */
@RunWith(RobolectricTestRunner::class)
@Config(application = StubbedApplication::class)
class VmCmdReplyTest {
    private val device = Device()

    @Test
    fun imeSwitchReplyReachesCommandList() {
        CloudPhone.start(device)
        val commands = GlobalContext.get().get<VmAdbCmdRepo>().commandList
        val reply = "Input method com.sohu.inputmethod.sogou/.SogouIME selected for user #0"
        var left = 5000
        while (reply !in commands.value && left > 0) { device.settle(100); left -= 100 }
        assertTrue(commands.value.toString(), reply in commands.value)
    }
}

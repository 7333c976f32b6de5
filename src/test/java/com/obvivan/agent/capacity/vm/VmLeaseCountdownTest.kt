package com.obvivan.agent.capacity.vm

import com.obvivan.agent.compose.chattask.repo.VmProcessRepo
import com.obvivan.agent.start.Device
import com.obvivan.agent.start.StubbedApplication
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The started phone's lease counts down, second by second, from the expiry the stand-in's session gave (30 minutes). */
@RunWith(RobolectricTestRunner::class)
@Config(application = StubbedApplication::class)
class VmLeaseCountdownTest {
    private val device = Device()

    @Test
    fun leaseCountsDownFromTheSessionsExpiry() {
        CloudPhone.start(device)
        val seconds = GlobalContext.get().get<VmProcessRepo>().countDownCore.remainingSeconds
        device.settle(3000)
        assertTrue("${seconds.value}", seconds.value in 1700..1798)
    }
}

package com.obvivan.agent.capacity.vm

import android.Manifest
import android.location.Location
import android.location.LocationManager
import com.obvivan.agent.capacity.vm.tencent.TencentVmManager
import com.tencent.tcr.sdk.plugin.impl.TcrSessionImpl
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
    fun gpsFixReachesThePhone() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        // The device's fix, on the location manager the app's fetcher holds (it keeps the first one it got in this JVM).
        val held = LocationFetcher::class.java.getDeclaredField("locationManager").apply { isAccessible = true }.get(null) as LocationManager?
        val manager = held ?: app.getSystemService(LocationManager::class.java)
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, Location(LocationManager.GPS_PROVIDER).apply { longitude = 116.4; latitude = 39.9 })
        CloudPhone.start(device)
        val session = TencentVmManager.mTcrSession as TcrSessionImpl
        assertTrue(session.inputLog.toString(), "location 116.4,39.9" in session.inputLog)
    }

    @Test
    fun vmFailedCodeShowsItsReason() {
        agentstub.AgentStubServer.state.vmPool = 0
        val repo = CloudPhone.start(device)
        assertEquals(VmDeviceState.StartFail(VmFailType.MobileSourcesInsufficient, "云手机资源不足，请稍后再试"), repo.currentState())
    }
}

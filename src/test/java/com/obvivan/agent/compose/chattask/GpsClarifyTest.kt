package com.obvivan.agent.compose.chattask

import android.content.pm.PackageManager
import com.obvivan.agent.capacity.permission.PermissionRequestActivity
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

/** A task near the user asks for the device's location; once granted, the app tells the stand-in gps_done and the task runs. */
@RunWith(RobolectricTestRunner::class)
@Config(application = StubbedApplication::class)
class GpsClarifyTest {
    private val device = Device()

    @Test
    fun grantedLocationSendsGpsDone() {
        device.chatSend("帮我预订附近酒店")
        assertTrue(device.texts().toString(), device.waitFor("需要获取你的位置信息以完成任务", 5000))
        val app = shadowOf(RuntimeEnvironment.getApplication())
        val activity = device.top() as PermissionRequestActivity
        // The user grants what the system dialog asked for.
        val asked = shadowOf(activity).lastRequestedPermission
        app.grantPermissions(*asked.requestedPermissions)
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, IntArray(asked.requestedPermissions.size) { PackageManager.PERMISSION_GRANTED })
        assertTrue(device.texts().toString(), device.waitFor("任务完成，共 1 步，完成 1 步", 10000))
        assertEquals(listOf("gps_done"), queries().single().let { q -> synchronized(q) { q.picks.toList() } })
    }
}

package com.obvivan.agent.capacity.permission

import android.Manifest
import android.content.pm.PackageManager
import com.obvivan.agent.start.Device
import com.obvivan.agent.start.StubbedApplication
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The trampoline asks the system for the permissions and hands the answer back to its caller. */
@RunWith(RobolectricTestRunner::class)
@Config(application = StubbedApplication::class)
class PermissionRequestActivityTest {
    private val device = Device()
    private val results = mutableListOf<String>()

    private val callback = object : PermissionCallback {
        override fun onResult(granted: Boolean) { results += "result $granted" }
        override fun onCancel() {}
        override fun onPermissionDenied(permission: String) { results += "denied $permission" }
        override fun onPermissionRequested(permission: String) {}
        override fun onShowRationale(permission: String) { results += "rationale $permission" }
        override fun onGranted() { results += "granted" }
    }

    /** Asks for [permission] and answers the system dialog with [answer]. */
    private fun request(permission: String, answer: Int) {
        PermissionRequestHelper.checkPermission(arrayOf(permission), callback)
        val started = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        val activity = device.open(started) as PermissionRequestActivity
        val asked = shadowOf(activity).lastRequestedPermission
        assertEquals(listOf(permission), asked.requestedPermissions.toList())
        if (answer == PackageManager.PERMISSION_GRANTED) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permission)
        activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, intArrayOf(answer))
    }

    @Test
    fun returnsGrantedAndDenied() {
        device.boot()
        request(Manifest.permission.RECORD_AUDIO, PackageManager.PERMISSION_GRANTED)
        assertEquals(listOf("granted", "result true"), results)
        results.clear()
        request(Manifest.permission.CAMERA, PackageManager.PERMISSION_DENIED)
        assertEquals(listOf("denied ${Manifest.permission.CAMERA}", "result false"), results)
    }
}

package com.obvivan.agent.compose.main

import android.os.Environment
import com.obvivan.agent.start.Device
import com.obvivan.agent.start.StubbedApplication
import java.io.File
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/**
 * A newer version on the server opens the update dialog on home; 立即更新 downloads its package in the
 * app. Closed, the dialog stays closed when home is shown again.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = StubbedApplication::class)
class UpdateTest {
    private val device = Device()

    @Test
    fun newerVersionIsOfferedOnceAndDownloadsInTheApp() {
        agentstub.AgentStubServer.state.latestVersionCode = 99999
        agentstub.AgentStubServer.state.latestVersionName = "9.9.9"
        device.loggedInHome()
        assertTrue(device.texts().toString(), device.waitFor("发现新版本") && device.texts().any { it.contains("新版本 9.9.9 可用") })
        device.tap("立即更新")
        val apk = File(RuntimeEnvironment.getApplication().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "agent_9.9.9.apk")
        repeat(100) { if (!apk.exists()) device.settle(100) }
        assertTrue(apk.exists() && apk.length() > 0)
        // Downloaded, the dialog's buttons are back.
        assertTrue(device.texts().toString(), device.waitFor("暂不更新"))
        device.tap("暂不更新")
        device.tap("(setting)")
        assertTrue(device.waitFor("后台保活"))
        device.top()!!.onBackPressed()
        assertTrue(device.waitFor("对话"))
        device.settle(1500)
        assertFalse(device.texts().toString(), device.texts().any { it.contains("发现新版本") })
    }
}

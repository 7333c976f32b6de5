package com.obvivan.agent.compose.main

import com.obvivan.agent.start.Device
import com.obvivan.agent.start.StubbedApplication
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** A newer version on the server opens the update dialog on home. */
@RunWith(RobolectricTestRunner::class)
@Config(application = StubbedApplication::class)
class UpdateTest {
    private val device = Device()

    @Test
    fun newerVersionOnTheServerOpensTheUpdateDialog() {
        agentstub.AgentStubServer.state.latestVersionCode = 99999
        agentstub.AgentStubServer.state.latestVersionName = "9.9.9"
        device.loggedInHome()
        assertTrue(device.texts().toString(), device.waitFor("发现新版本") && device.texts().any { it.contains("新版本 9.9.9 可用") })
    }
}

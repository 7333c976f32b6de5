package com.obvivan.agent.compose.splash

import com.obvivan.agent.start.Device
import com.obvivan.agent.start.StubbedApplication
import com.obvivan.agent.tools.MMKVManagerCore
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** On consent the splash stores the app and H5 configs fetched from the stand-in and, without a token, goes to login. */
@RunWith(RobolectricTestRunner::class)
@Config(application = StubbedApplication::class)
class SplashConfigTest {
    @Test
    fun consentFetchesConfigsThenLogin() {
        val device = Device()
        device.launch()
        assertTrue(device.waitFor("同意"))
        device.tap("同意")
        assertTrue(device.waitFor("其他登录方式"))
        var left = 50
        while (left-- > 0 && MMKVManagerCore.decodeString("app_config_h5", "").isEmpty()) device.settle(100)
        assertTrue(MMKVManagerCore.decodeString("app_config", "").contains("/h5/privacy-policy"))
        assertTrue(MMKVManagerCore.decodeString("app_config_h5", "").contains("/h5/privacy-policy"))
    }
}

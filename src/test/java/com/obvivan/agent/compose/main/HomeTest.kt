package com.obvivan.agent.compose.main

import com.obvivan.agent.start.Device
import com.obvivan.agent.start.StubbedApplication
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** Home after login shows the stand-in's conf list for the user; its title bar leads to settings and notices. */
@RunWith(RobolectricTestRunner::class)
@Config(application = StubbedApplication::class)
class HomeTest {
    private val device = Device()

    @Test
    fun homeListsConfsAndTitleBarOpensSettingsAndNotices() {
        device.loggedInHome()
        assertTrue(device.texts().toString(), device.texts().containsAll(listOf("对话", "深度研究")))
        device.tap("(setting)")
        assertTrue(device.texts().toString(), device.waitFor("后台保活") && device.texts().contains("关于"))
        device.top()!!.onBackPressed(); device.settle(800)
        device.tap("(notification)")
        assertTrue(device.texts().toString(), device.waitFor("欢迎加入"))
    }
}

package com.obvivan.agent.compose.login

import android.widget.TextView
import com.obvivan.agent.start.Device
import com.obvivan.agent.start.StubbedApplication
import org.junit.Assert.assertTrue
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast

/** A fresh install up to the phone login screen: consent, then the other login way. One subclass per test. */
@RunWith(RobolectricTestRunner::class)
@Config(application = StubbedApplication::class)
abstract class PhoneLogin {
    protected val device = Device()
    protected val state get() = agentstub.AgentStubServer.state

    protected fun openPhoneLogin() {
        device.launch()
        assertTrue(device.waitFor("同意"))
        device.tap("同意")
        assertTrue(device.waitFor("其他登录方式"))
        device.tap("其他登录方式")
        assertTrue(device.waitFor("下一步"))
    }

    /** Phone typed, next, terms agreed: the code screen opens and the stand-in sends a code. */
    protected fun requestCode(phone: String) {
        device.type(phone)
        device.settle(200)
        device.tap("下一步")
        assertTrue(device.waitFor("不同意"))
        device.tap("同意")
        var left = 5000
        while (state.lastSmsCode == 0 && left > 0) { device.settle(100); left -= 100 }
        device.settle(300)
    }

    protected fun lastToast(): String = (ShadowToast.getLatestToast()?.view as? TextView)?.text?.toString().orEmpty()
}

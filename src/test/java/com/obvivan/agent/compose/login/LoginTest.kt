package com.obvivan.agent.compose.login

import com.obvivan.agent.tools.MMKVManagerCore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** A new user logs in from the UI with the code the stand-in sent: tokens saved, the next screen shows. */
class LoginTest : PhoneLogin() {
    @Test
    fun newUserLogsInWithSmsCode() {
        openPhoneLogin()
        requestCode("13800138010")
        device.type(state.lastSmsCode.toString())
        // A new user has no name yet: navigateOnLaunch opens the new-user guide at its name step.
        assertTrue(device.waitFor("你愿意让我怎么称呼你呢"))
        val access = MMKVManagerCore.decodeString("access_token", "")
        assertEquals("13800138010", state.userByAccess(access)?.phone)
    }
}

package com.obvivan.agent.compose.login

import com.obvivan.agent.tools.MMKVManagerCore
import org.junit.Assert.assertEquals
import org.junit.Test

/** A wrong SMS code shows the stand-in's message and logs no one in. */
class WrongCodeTest : PhoneLogin() {
    @Test
    fun wrongCodeShowsServerMessage() {
        openPhoneLogin()
        requestCode("13800138011")
        device.type(((state.lastSmsCode + 1) % 1000000).coerceAtLeast(100000).toString())
        device.settle(1500)
        assertEquals("验证码错误", lastToast())
        assertEquals("", MMKVManagerCore.decodeString("access_token", ""))
    }
}

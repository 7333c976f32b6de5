package com.obvivan.agent.compose.login

import com.obvivan.agent.tools.MMKVManagerCore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** A wrong SMS code shows the stand-in's message, logs no one in and empties the code boxes. */
class WrongCodeTest : PhoneLogin() {
    @Test
    fun wrongCodeShowsServerMessage() {
        openPhoneLogin()
        requestCode("13800138011")
        val wrong = ((state.lastSmsCode + 1) % 1000000).coerceAtLeast(100000).toString()
        device.type(wrong)
        device.settle(1500)
        assertEquals("验证码错误", lastToast())
        assertEquals("", MMKVManagerCore.decodeString("access_token", ""))
        // The boxes are emptied for the next try.
        assertTrue(device.texts().toString(), device.texts().none { it.contains(wrong) })
    }
}

package com.obvivan.agent.compose.login

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** The phone field's checks: empty, next sends nothing and the field shows its prompt; a number of a bad form shows its message. */
class EmptyPhoneTest : PhoneLogin() {
    @Test
    fun emptyOrBadPhoneSendsNoCode() {
        openPhoneLogin()
        device.tap("下一步")
        device.settle(500)
        assertTrue(device.texts().any { it.contains("请输入手机号") })
        device.type("12345678901")
        device.settle(200)
        device.tap("下一步")
        device.settle(500)
        assertEquals("手机号格式不正确", lastToast())
        assertEquals(0, state.lastSmsCode)
    }
}

package com.obvivan.agent.compose.chattask

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class TakeoverSkipTest : TakeoverTest() {
    @Test
    fun skippedLoginStepIsSkippedAndTheTaskGoesOn() {
        // The card's button flips the chat to the phone, where the takeover step can be skipped.
        device.tap(showCard("帮我登录，然后打开设置"))
        assertTrue(device.texts().toString(), device.waitFor("跳过", 5000))
        device.tap("跳过")
        assertTrue(device.texts().toString(), device.waitFor("任务完成，共 2 步，完成 1 步", 10000))
        assertEquals(listOf("skip_sub_task"), picks())
    }
}

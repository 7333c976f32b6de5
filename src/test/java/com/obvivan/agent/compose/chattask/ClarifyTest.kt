package com.obvivan.agent.compose.chattask

import android.Manifest
import com.obvivan.agent.start.Device
import com.obvivan.agent.start.StubbedApplication
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** A task the stand-in asks about shows a clarify card; its answer reaches the stand-in and the task goes on with it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = StubbedApplication::class)
class ClarifyTest {
    private val device = Device()

    @Test
    fun answeredClarifyMovesTheTaskOn() {
        device.chatSend("帮我打开美团还是淘宝")
        assertTrue(device.texts().toString(), device.waitFor("需要你的确认", 5000))
        assertTrue(device.texts().containsAll(listOf("1. 请选择：美团 / 淘宝", "美团", "去补充")))
        // The card counts down its minute before it runs by itself (the count can come a frame after the card).
        assertTrue(device.texts().toString(), device.waitForMatch(Regex("直接执行 5\\ds")))

        // Run with the card's selected option, on a device where the app may use location.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        device.tap("直接执行")
        assertTrue(device.texts().toString(), device.waitFor("任务完成，共 1 步，完成 1 步", 10000))
        assertTrue(device.texts().toString(), device.waitForMatch(Regex("帮我打开美团")))
        val frames = queries().single().let { q -> synchronized(q) { q.frames.map { it.toString() } } }
        assertTrue(frames.toString(), frames.any { it.contains("\"client_clarify\"") && it.contains("美团") })
    }
}

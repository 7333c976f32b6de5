package com.obvivan.agent.compose.chattask

import android.Manifest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.getOrNull
import com.obvivan.agent.start.Device
import com.obvivan.agent.start.StubbedApplication
import com.obvivan.agent.start.Windows
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import java.time.LocalDate
import java.time.format.DateTimeFormatter
import java.util.Locale
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** A clarify answered on its form (two services and a day) reaches the stand-in, and the task goes on with it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = StubbedApplication::class)
class ClarifyFormTest {
    private val device = Device()

    /** Clicks the check box in the row showing [text]. */
    private fun check(text: String) {
        val node = Windows.semantics().first { device.textOf(it) == text }
        node.parent!!.children.first { it.config.getOrNull(SemanticsActions.OnClick) != null }.config[SemanticsActions.OnClick].action!!()
    }

    @Test
    fun formAnswersMoveTheTaskOn() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION)
        device.chatSend("帮我预订酒店")
        assertTrue(device.texts().toString(), device.waitFor("需要你的确认", 5000))
        device.tap("去补充")
        assertTrue(device.texts().toString(), device.waitFor("换一批", 5000))
        check("早餐")
        check("接送")
        // The day question opens a date picker on the day the stand-in proposed; another day of that month is picked.
        val proposed = LocalDate.parse(device.texts().first { Regex("\\d{4}-\\d{2}-\\d{2}").matches(it) })
        val day = proposed.withDayOfMonth(if (proposed.dayOfMonth == 20) 21 else 20)
        device.tap(proposed.toString())
        assertTrue(device.texts().toString(), device.waitFor("选择日期", 3000))
        device.tap(day.format(DateTimeFormatter.ofPattern("MMMM d, yyyy", Locale.US)))
        device.tap("确认")
        assertTrue(device.texts().toString(), device.waitFor(day.toString(), 3000))
        device.tap("换一批")

        val answer = "早餐、接送，$day"
        assertTrue(device.texts().toString(), device.waitFor("任务完成，共 1 步，完成 1 步", 10000))
        assertTrue(device.texts().toString(), device.waitFor(answer, 3000))
        // The answered card is gone, so its countdown cannot answer again.
        assertFalse(device.texts().toString(), device.texts().contains("去补充"))
        val frames = queries().single().let { q -> synchronized(q) { q.frames.map { it.toString() } } }
        assertTrue(frames.toString(), frames.any { it.contains("\"client_clarify\"") && it.contains("[\"早餐\",\"接送\"]") && it.contains(day.toString()) })
    }
}

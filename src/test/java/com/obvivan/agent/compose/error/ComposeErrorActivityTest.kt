package com.obvivan.agent.compose.error

import android.content.Intent
import android.os.Looper
import android.provider.Settings
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.getOrNull
import com.obvivan.agent.start.Device
import com.obvivan.agent.start.Windows
import com.obvivan.agent.start.StubbedApplication
import com.obvivan.agent.tools.MMKVManagerCore
import com.obvivan.agent.web.WebActivity
import java.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The missing-permission page: its cards open the settings pages, feedback opens the feedback page. */
@RunWith(RobolectricTestRunner::class)
@Config(application = StubbedApplication::class)
class ComposeErrorActivityTest {
    private val device = Device()
    private val app = RuntimeEnvironment.getApplication()

    /** What the page started, read before Device.settle would open it. */
    private fun nextStarted(): Intent {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300))
        return shadowOf(app).nextStartedActivity
    }

    @Test
    fun buttonsDoWhatTheySay() {
        device.boot()
        MMKVManagerCore.putString("app_config_h5", """{"h5_conf":{"feedback":"https://example.org/feedback"}}""")
        device.open(Intent(app, ComposeErrorActivity::class.java))
        assertTrue(device.texts().toString(), device.waitFor("意见反馈"))

        // The two cards' buttons, accessibility then overlay, are the clickable nodes without text.
        val cards = Windows.semantics().filter { it.config.getOrNull(SemanticsActions.OnClick) != null && device.textOf(it) == null }
        cards[0].config[SemanticsActions.OnClick].action!!()
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, nextStarted().action)
        cards[1].config[SemanticsActions.OnClick].action!!()
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, nextStarted().action)

        device.tap("意见反馈")
        // Device.settle opens what the page starts.
        device.settle(500)
        val web = device.top()
        assertTrue("$web", web is WebActivity)
        assertEquals("https://example.org/feedback", web!!.intent.getBundleExtra("key_bundle")!!.getString("key_url"))
    }
}

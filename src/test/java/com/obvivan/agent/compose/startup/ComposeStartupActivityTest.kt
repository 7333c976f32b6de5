package com.obvivan.agent.compose.startup

import android.os.Looper
import androidx.startup.InitializationProvider
import com.obvivan.agent.start.Windows
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import java.time.Duration
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

/** The launcher activity starts on the splash route and asks for privacy consent first. */
@RunWith(RobolectricTestRunner::class)
class ComposeStartupActivityTest {
    private fun texts() = Windows.semantics()
        .flatMap { n -> n.config.getOrNull(SemanticsProperties.Text)?.map { it.text } ?: emptyList() }

    @Test
    fun launchShowsPrivacyConsent() {
        // The device runs the manifest's providers; androidx.startup's starts Koin.
        Robolectric.setupContentProvider(InitializationProvider::class.java, "com.obvivan.agent.androidx-startup")
        Robolectric.buildActivity(ComposeStartupActivity::class.java).setup()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        val shown = texts()
        assertTrue(shown.toString(), shown.any { it.contains("《隐私政策》") })
    }
}

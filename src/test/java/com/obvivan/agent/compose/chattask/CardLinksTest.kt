package com.obvivan.agent.compose.chattask

import android.content.Intent
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.getOrNull
import com.obvivan.agent.start.Device
import com.obvivan.agent.start.StubbedApplication
import com.obvivan.agent.start.Windows
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** A task's summary shows its card links; "more" opens the links page listing them, and a card there is opened. */
@RunWith(RobolectricTestRunner::class)
@Config(application = StubbedApplication::class)
class CardLinksTest {
    private val device = Device()

    @Test
    fun summaryLinksOpenTheLinksPage() {
        device.chatSend("帮我打开美团，然后输入「火锅」")
        assertTrue(device.texts().toString(), device.waitFor("参考链接", 10000))
        assertTrue(device.texts().toString(), device.waitFor("example.com", 5000))
        // The "more" tile follows the cards in their row: scroll the row to it.
        var row: SemanticsNode? = Windows.semantics().first { device.textOf(it) == "example.com" }
        while (row!!.config.getOrNull(SemanticsActions.ScrollBy) == null) row = row.parent
        row.config[SemanticsActions.ScrollBy].action!!(2000f, 0f)
        assertTrue(device.texts().toString(), device.waitFor("更多链接", 2000))
        device.tapFirst("更多链接")
        assertTrue(device.texts().toString(), device.waitFor("相关链接", 5000))
        device.settle(500)
        assertTrue(device.texts().containsAll(listOf("帮我打开美团", "输入「火锅」")))
        device.tapFirst("输入「火锅」")
        val opened = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertTrue(opened.dataString, opened.dataString!!.endsWith("/h5/%E8%BE%93%E5%85%A5%E3%80%8C%E7%81%AB%E9%94%85%E3%80%8D"))
    }
}

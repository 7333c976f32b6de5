package com.obvivan.agent.compose.chattask

import android.content.Intent
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.TextLayoutResult
import com.obvivan.agent.start.Device
import com.obvivan.agent.start.StubbedApplication
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** A task summary's link markers show as reference and card numbers, not raw text; a reference number opens its link. */
@RunWith(RobolectricTestRunner::class)
@Config(application = StubbedApplication::class)
class RefLinkTest {
    private val device = Device()

    @Test
    fun referenceNumberOpensItsLink() {
        device.chatSend("帮我打开美团，然后输入「火锅」")
        // The summary is whole once the recommendations follow it.
        assertTrue(device.texts().toString(), device.waitFor("试试以下任务", 20000))
        // The markers the app appends for the two steps' ref links, then their card links, read "1212".
        assertTrue(device.texts().toString(), device.texts().contains("1212"))
        assertTrue(device.texts().toString(), device.texts().none { it.contains("&lt;") || it.contains("<") })
        device.backToChat()
        device.touchAt("1212", 1)
        val opened = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertTrue(opened.dataString, opened.dataString!!.endsWith("/h5/%E8%BE%93%E5%85%A5%E3%80%8C%E7%81%AB%E9%94%85%E3%80%8D"))
    }

    /** Brings the first element showing exactly [text] into view in its chat list, then touches its character [offset] as a finger does. */
    private fun Device.touchAt(text: String, offset: Int) {
        var list: SemanticsNode? = showing(text).second
        while (list!!.config.getOrNull(SemanticsProperties.VerticalScrollAxisRange) == null) list = list.parent
        list.config[SemanticsActions.ScrollBy].action!!(0f, showing(text).second.positionInRoot.y - list.positionInRoot.y - 50f)
        // The list scrolls with an animation; a touch while it runs would only stop it.
        settle(1500)
        val (root, node) = showing(text)
        val layout = mutableListOf<TextLayoutResult>()
        node.config[SemanticsActions.GetTextLayoutResult].action!!(layout)
        press(root, layout[0].getBoundingBox(offset).center + node.positionInRoot)
    }
}

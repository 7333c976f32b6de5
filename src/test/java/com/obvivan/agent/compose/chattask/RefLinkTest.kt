package com.obvivan.agent.compose.chattask

import android.content.Intent
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.text.TextLayoutResult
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

/** A search answer's link markers show as reference and card numbers, not raw text; a reference number opens its link. */
@RunWith(RobolectricTestRunner::class)
@Config(application = StubbedApplication::class)
class RefLinkTest {
    private val device = Device()

    @Test
    fun referenceNumberOpensItsLink() {
        device.chatSend("搜索 杭州 西湖")
        assertTrue(device.texts().toString(), device.waitFor("试试以下任务", 15000))
        device.settle(500)
        device.printScreen()
        // The markers the app appends for two ref links and two card links follow the last result as "1212".
        val line = device.texts().first { it.startsWith("西湖 - 相关结果 2") }
        assertTrue(line, line.endsWith("1212"))
        assertTrue(device.texts().toString(), device.texts().none { it.contains("&lt;") || it.contains("<") })
        device.touchAt(line, line.length - 3)
        val opened = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals("https://www.example.com/search?q=%E8%A5%BF%E6%B9%96", opened.dataString)
    }

    /** Touches character [offset] of the first element showing exactly [text], as a finger does. */
    private fun Device.touchAt(text: String, offset: Int) {
        fun nodes(n: SemanticsNode): List<SemanticsNode> = listOf(n) + n.children.flatMap { nodes(it) }
        val (root, node) = Windows.roots().flatMap { Windows.views(it) }.filterIsInstance<RootForTest>()
            .firstNotNullOf { r -> nodes(r.semanticsOwner.unmergedRootSemanticsNode).firstOrNull { textOf(it) == text }?.let { r to it } }
        val layout = mutableListOf<TextLayoutResult>()
        node.config[SemanticsActions.GetTextLayoutResult].action!!(layout)
        val c = layout[0].getBoundingBox(offset).center + node.positionInRoot
        val t = SystemClock.uptimeMillis()
        (root as View).dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, c.x, c.y, 0))
        (root as View).dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, c.x, c.y, 0))
    }
}

package com.obvivan.agent.compose.chat2

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.obvivan.agent.compose.main.loggedInHome
import com.obvivan.agent.start.Device
import com.obvivan.agent.start.StubbedApplication
import com.obvivan.agent.start.Windows
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog

/** The chat screen against the backend stand-in, opened from home by a logged-in user. */
@RunWith(RobolectricTestRunner::class)
@Config(application = StubbedApplication::class)
abstract class ChatTest {
    protected val device = Device()
    protected val state get() = agentstub.AgentStubServer.state

    /** Home, then the chat: its welcome shows and, history loaded, the socket connects. */
    protected fun openChat(): agentstub.User {
        ShadowLog.stream = System.out
        val user = device.loggedInHome()
        device.tap("对话")
        assertTrue(device.texts().toString(), device.waitFor("你好，小明", 8000))
        device.settle(3000)
        return user
    }

    /** Types [text] and taps send; returns once the stand-in's answer (its word count) shows. */
    protected fun send(text: String, count: String) {
        device.type(text)
        device.settle(300)
        device.tap("action_icon")
        var left = 10000
        while (left > 0 && device.texts().none { it.contains(count) }) { toEnd(); left -= 100 }
        assertTrue(device.texts().toString(), device.texts().any { it.contains(count) })
    }

    /** As a user swipes up to read on: every vertical list scrolls to its end. */
    protected fun toEnd() {
        Windows.semantics().filter { it.config.getOrNull(SemanticsProperties.VerticalScrollAxisRange) != null }
            .forEach { it.config.getOrNull(SemanticsActions.ScrollBy)?.action?.invoke(0f, 100_000f) }
        device.settle(100)
    }

    /** The texts the stand-in was asked, in order. */
    protected fun queries() =
        synchronized(state) { state.conversations.toList() }.flatMap { c -> synchronized(c) { c.queries.map { it.text } } }
}

class ChatSendTest : ChatTest() {
    @Test
    fun twoMessagesEachComeBackStreamedAsMarkdown() {
        openChat()
        // The stand-in streams "你说的是：\n\n> …\n\n共 **8** 个词，9 个字符…" in 8-character chunks.
        send("你好，今天天气如何", "共 8 个词，9 个字符")
        assertTrue(device.texts().any { it == "你说的是：" })
        // The second answer quotes a list: its items show with bullets, the marks render away.
        send("买菜清单\n- 苹果\n- 香蕉", "共 8 个词，10 个字符")
        val texts = device.texts()
        assertTrue(texts.toString(), texts.any { it.startsWith("•") } && texts.any { it.trim() == "苹果" })
        assertFalse(texts.toString(), texts.any { it.contains("**") || it.startsWith(">") || it.startsWith("- ") })
        assertEquals(listOf("你好，今天天气如何", "买菜清单\n- 苹果\n- 香蕉"), queries())
    }
}

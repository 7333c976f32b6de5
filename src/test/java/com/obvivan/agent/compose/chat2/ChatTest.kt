package com.obvivan.agent.compose.chat2

import android.Manifest
import android.content.ClipboardManager
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.obvivan.agent.compose.chat2.di.ChatScreenDiManager
import com.obvivan.agent.compose.chat2.viewmodel.ChatIntent
import com.obvivan.agent.compose.chattask.waitForMatch
import com.obvivan.agent.compose.main.loggedInHome
import com.obvivan.agent.start.Device
import com.obvivan.agent.start.StubbedApplication
import com.obvivan.agent.start.Windows
import io.ktor.client.HttpClient
import io.ktor.client.engine.okhttp.OkHttp
import io.ktor.client.plugins.websocket.WebSockets
import io.ktor.client.plugins.websocket.webSocket
import io.ktor.client.request.header
import io.ktor.http.HttpHeaders
import io.ktor.websocket.Frame
import io.ktor.websocket.readText
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.JsonPrimitive
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowLog

/** The chat screen against the backend stand-in, opened from home by a logged-in user. */
@RunWith(RobolectricTestRunner::class)
@Config(application = StubbedApplication::class)
abstract class ChatTest {
    protected val device = Device()
    protected val state get() = agentstub.AgentStubServer.state

    /** Home, then the chat: [first] (its welcome) shows and, history loaded, the socket connects. */
    protected fun openChat(first: String = "你好，小明"): agentstub.User {
        ShadowLog.stream = System.out
        val user = device.loggedInHome()
        // Home's entry may take a moment to answer: tap again until the chat's tabs show.
        repeat(5) { if (!device.texts().contains("手机")) { device.tap("对话"); device.waitFor("手机", 1500) } }
        assertTrue(device.texts().toString(), device.waitFor(first, 8000))
        device.settle(3000)
        return user
    }

    /** The chat's prompts to turn the phone on and install its apps: 好的 to each, as they show. */
    protected fun startPhone() {
        repeat(4) { if (device.texts().contains("好的")) { device.tap("好的"); device.settle(800) } }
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

    /** Every text the chat shows as a user reads it through from the top, a screen at a time. */
    protected fun readThrough(): Set<String> {
        val lists = { Windows.semantics().filter { it.config.getOrNull(SemanticsProperties.VerticalScrollAxisRange) != null } }
        lists().forEach { it.config.getOrNull(SemanticsActions.ScrollBy)?.action?.invoke(0f, -100_000f) }
        device.settle(100)
        val seen = device.texts().toMutableSet()
        repeat(20) {
            lists().forEach { it.config.getOrNull(SemanticsActions.ScrollBy)?.action?.invoke(0f, 200f) }
            device.settle(100)
            seen += device.texts()
        }
        return seen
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

class ChatBlankTest : ChatTest() {
    @Test
    fun blankMessageIsNotSent() {
        openChat()
        device.type("   ")
        device.settle(300)
        device.tap("action_icon")
        device.settle(1000)
        // The welcome stays, the spaces stay in the box and nothing reached the stand-in.
        assertTrue(device.texts().toString(), device.texts().contains("[   ]") && device.texts().any { it.contains("你好，小明") })
        assertEquals(emptyList<String>(), queries())
    }
}

class ChatHistoryTest : ChatTest() {
    /** The user chatted before, from another device: [texts] go to the stand-in's socket, each answered in full. */
    private fun chattedBefore(vararg texts: String) = runBlocking {
        val (access, _) = state.issueTokens(state.loginUser("13800138000", ""))
        val url = "ws://127.0.0.1:${System.getProperty("stub.test.port")}/agentapi/v2/agent/conn?conn_id="
        HttpClient(OkHttp) { install(WebSockets) }.use { http ->
            http.webSocket(url, { header(HttpHeaders.Authorization, "Bearer $access") }) {
                texts.forEach { text ->
                    send(Frame.Text("""{"msg_id":"h","msg_type":"client_chat","data":{"asr_text":${JsonPrimitive(text)}}}"""))
                    while (!(incoming.receive() as Frame.Text).readText().contains("query_done")) Unit
                }
            }
        }
    }

    @Test
    fun openedChatShowsEarlierTurnsFromHistory() {
        chattedBefore("你好，今天天气如何", "买菜清单\n- 苹果\n- 香蕉")
        openChat("你说的是：")
        val seen = readThrough()
        assertTrue(seen.toString(), seen.containsAll(listOf("你好，今天天气如何", "买菜清单\n- 苹果\n- 香蕉", "苹果")))
        assertTrue(seen.toString(), seen.any { it.contains("共 8 个词，9 个字符") } && seen.any { it.contains("共 8 个词，10 个字符") })
        assertTrue(seen.toString(), seen.none { it.contains("**") })
    }
}

class ChatClearHistoryTest : ChatTest() {
    @Test
    fun clearedHistoryLeavesAnEmptyChat() {
        openChat()
        send("你好，今天天气如何", "共 8 个词，9 个字符")
        device.tap("(more)")
        assertTrue(device.texts().toString(), device.waitFor("清除聊天记录"))
        device.tap("清除聊天记录")
        assertTrue(device.waitFor("确定清除聊天记录吗？"))
        device.tap("清除")
        device.settle(1500)
        assertEquals(emptyList<String>(), queries())
        device.top()!!.onBackPressed()
        device.settle(1000)
        assertTrue(device.texts().toString(), device.texts().none { it.contains("你说的是") || it == "你好，今天天气如何" })
    }
}

class ChatStopTest : ChatTest() {
    @Test
    fun stopEndsARunningAnswer() {
        openChat()
        // A slow stand-in: the answer takes seconds, long enough to stop it half-way.
        state.frameDelayMillis = 400
        device.type("请详细介绍一下今天的天气情况和明天的安排")
        device.settle(300)
        device.tap("action_icon")
        assertTrue(device.waitFor("你说的是", 10000))
        // While the answer runs the same button stops it.
        device.tap("action_icon")
        device.settle(4000)
        val query = synchronized(state) { state.conversations.toList() }.flatMap { synchronized(it) { it.queries.toList() } }.single()
        assertTrue(query.finished && synchronized(query) { query.frames.any { it.toString().contains("\"reason\":\"canceled\"") } })
        toEnd()
        assertTrue(device.texts().toString(), device.texts().none { it.contains("个词") })
    }
}

class ChatLeaseCountdownTest : ChatTest() {
    @Test
    fun chatCountsDownThePhonesLease() {
        openChat()
        startPhone()
        // The stand-in's lease is 30 minutes; the chat counts its seconds down.
        val countdown = ChatScreenDiManager.getScope().get<ChatIntent>().vmReleaseCountdown
        var wait = 15000
        while (countdown.intValue == 0 && wait > 0) { device.settle(100); wait -= 100 }
        assertTrue("${countdown.intValue}", countdown.intValue in 1700..1799)
        // The chat's expiry dialog shows it.
        ChatScreenDiManager.getScope().get<ChatIntent>().showExpireVmCustomDialog.value = true
        assertTrue(device.texts().toString(), device.waitForMatch(Regex("立即释放（17\\d\\d 秒后自动释放）")))
    }
}

class ChatVoiceTest : ChatTest() {
    @Test
    fun heldVoiceBarSendsTheRecordingAndItsTextFillsTheInput() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO)
        openChat()
        // With an empty input the button turns the bar to voice; a finger holds it for 2 s of clock.
        device.tap("action_icon")
        assertTrue(device.texts().toString(), device.waitFor("按住 说话"))
        assertTrue(device.hold("按住 说话", 2000))
        // The stand-in recognises the client_audio it got; its text lands in the input.
        assertTrue(device.texts().toString(), device.waitForMatch(Regex("\\[语音消息，约 [0-9.]+ 秒]"), 5000))
    }
}

class ChatCopySearchTest : ChatTest() {
    @Test
    fun copyOfASearchAnswerTakesTheTextItShows() {
        openChat()
        send("搜索 杭州 西湖 龙井", "找到 3 条结果")
        // The answer ends with its highlighted keywords, then its links.
        assertTrue(device.texts().toString(), device.waitForMatch(Regex("杭州 西湖 龙井")))
        device.settle(1000)
        device.tap("(message_copy)")
        device.settle(300)
        val clipboard = RuntimeEnvironment.getApplication().getSystemService(ClipboardManager::class.java)!!
        val copied = clipboard.primaryClip!!.getItemAt(0).text.toString()
        assertTrue(copied, copied.startsWith("关于「杭州 西湖 龙井」找到 3 条结果") && copied.trimEnd().endsWith("\n杭州 西湖 龙井"))
    }
}

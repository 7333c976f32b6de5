package com.obvivan.agent.compose.chattask

import com.obvivan.agent.capacity.account.AgentAccount
import com.obvivan.agent.capacity.account.data.Config as UserConfig
import com.obvivan.agent.capacity.account.data.UserInfo
import com.obvivan.agent.compose.base.GlobalNavController
import com.obvivan.agent.compose.main.ui.MainNavDestination
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.node.RootForTest
import androidx.compose.ui.text.LinkAnnotation
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.obvivan.agent.start.Device
import com.obvivan.agent.start.Windows
import org.junit.Assert.assertTrue
import org.koin.core.context.GlobalContext
import org.robolectric.shadows.ShadowLog

/** Logs in through the app's account code with tokens the stand-in issued, opens the chat and sends [text]. */
fun Device.chatSend(text: String) {
    ShadowLog.stream = System.out
    val state = agentstub.AgentStubServer.state
    val user = state.loginUser("13800000000", "").apply { name = "小明"; vmInit = true; userManual = true; optimizeData = 1 }
    val (access, refresh) = state.issueTokens(user)
    boot()
    AgentAccount.setAccessToken(access)
    AgentAccount.setRefreshToken(refresh)
    AgentAccount.setUserInfo(UserInfo(userId = user.id, userName = user.name, userPhone = user.phone, config = UserConfig(vmInit = true, userManual = true, optimizeData = 1)))
    launch()
    waitFor("同意")
    tap("同意")
    settle(1000)
    GlobalContext.get().get<GlobalNavController>().navigate(MainNavDestination.Chat)
    assertTrue(texts().toString(), waitFor("你好，小明", 10000))
    // History is loaded first, then the websocket connects.
    settle(3000)
    type(text)
    settle(300)
    tap("action_icon")
}

/** Settles until an element's whole text matches [pattern], up to [millis]; true when one did. */
fun Device.waitForMatch(pattern: Regex, millis: Long = 3000): Boolean {
    var left = millis
    while (texts().none { pattern.matches(it) } && left > 0) { settle(100); left -= 100 }
    return texts().any { pattern.matches(it) }
}

/** The stand-in's queries of all conversations. */
fun queries() = agentstub.AgentStubServer.state.let { s -> synchronized(s) { s.conversations.toList() } }
    .flatMap { c -> synchronized(c) { c.queries.toList() } }

/** The elements showing exactly [text] that are clickable, or their clickable parents, in screen order. */
fun Device.clickables(text: String): List<SemanticsNode> = Windows.semantics().filter { textOf(it) == text }
    .mapNotNull { n -> generateSequence(n) { it.parent }.firstOrNull { it.config.getOrNull(SemanticsActions.OnClick) != null } }

/** Clicks the first element showing exactly [text] that is clickable or inside a clickable parent (where [Device.tap] takes the last). */
fun Device.tapFirst(text: String) {
    clickables(text).first().config[SemanticsActions.OnClick].action!!()
}

/** The first element showing exactly [text] in the unmerged tree, with the root it is in. */
fun Device.showing(text: String): Pair<RootForTest, SemanticsNode> = Windows.rooted().first { textOf(it.second) == text }

/** Presses and lifts a finger at [at] on [root]. */
fun press(root: RootForTest, at: Offset) {
    val t = SystemClock.uptimeMillis()
    (root as View).dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, at.x, at.y, 0))
    (root as View).dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, at.x, at.y, 0))
}

/** Touches the middle of the first element showing exactly [text], as a finger does (for links inside a text). */
fun Device.touch(text: String) {
    val (root, node) = showing(text)
    press(root, node.boundsInRoot.center)
}

/** A task turns the chat's pager to its phone: turns it back to the chat. */
fun Device.backToChat() {
    Windows.semantics().first { it.config.getOrNull(SemanticsActions.PageLeft) != null }.config[SemanticsActions.PageLeft].action!!()
    settle(500)
}

/**
 * Clicks the first link inside the first element showing exactly [text], as a touch on it does: under
 * Robolectric's fonts Chinese glyphs measure about 1 px wide, too narrow to touch.
 */
fun Device.clickLink(text: String) {
    val node = Windows.semantics().first { textOf(it) == text }
    val link = node.config[SemanticsProperties.Text][0].let { it.getLinkAnnotations(0, it.length) }.first().item as LinkAnnotation.Clickable
    link.linkInteractionListener!!.onClick(link)
    settle(500)
}

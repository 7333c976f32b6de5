package com.obvivan.agent.compose.startup

import android.content.Intent
import android.net.Uri
import androidx.test.platform.app.InstrumentationRegistry
import com.obvivan.agent.capacity.account.AgentAccount
import com.obvivan.agent.capacity.account.data.Config
import com.obvivan.agent.capacity.account.data.UserInfo
import com.obvivan.agent.compose.base.GlobalNavAction
import com.obvivan.agent.compose.base.GlobalNavController
import com.obvivan.agent.compose.deepresearch.ui.DeepResearchNavDestination
import com.obvivan.agent.compose.main.ui.MainNavDestination
import com.obvivan.agent.start.Device
import com.obvivan.agent.start.StubbedApplication
import com.obvivan.agent.tools.MMKVManagerCore
import io.ktor.util.decodeBase64String
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config as RoboConfig

/**
 * Links from outside (a VIEW intent, a tapped push) open their screen once the user is past splash.
 * The scheme and chat host are read from the manifest's VIEW filter on the startup activity.
 */
@RunWith(RobolectricTestRunner::class)
@RoboConfig(application = StubbedApplication::class)
abstract class LinksTest {
    protected val device = Device()
    protected val app: android.app.Application = RuntimeEnvironment.getApplication()

    /** The chat link the manifest routes here, with [q] as its message. */
    protected fun chatLink(q: String): String {
        val words = device.linkWords(ComposeStartupActivity::class.java)
        return "${words["{app}"]}://${words["{host}"]}/m_chat?conversation_id=&agent_id=&q=${Uri.encode(q)}"
    }

    /** Logged in as a user the stand-in knows, past the guide, as the app stores it. */
    protected fun loggedIn() {
        device.boot()
        val state = agentstub.AgentStubServer.state
        val user = state.loginUser("13800000001", "")
        user.name = "小明"; user.userManual = true; user.optimizeData = 1; user.vmInit = true
        val (access, refresh) = state.issueTokens(user)
        MMKVManagerCore.encodeBool("privacy_state", true)
        AgentAccount.setUserInfo(UserInfo(userId = user.id, userName = user.name, config = Config(vmInit = true, userManual = true, optimizeData = 1)))
        AgentAccount.setAccessToken(access)
        AgentAccount.setRefreshToken(refresh)
    }

    /** Settles until the app's navigation has gone to the chat with [q] as its message. */
    protected fun chatOpenedWith(q: String): Boolean {
        val nav = GlobalContext.get().get<GlobalNavController>()
        repeat(200) {
            val action = nav.pendingAction.value as? GlobalNavAction.NavTo
            if (action?.destination == MainNavDestination.Chat && Uri.decode(action.queryParams["default_message"].toString()) == q) return true
            device.settle(100)
        }
        return false
    }
}

/** A chat deep link (one JVM per test class: the app's objects outlive a test). */
class ChatLinkTest : LinksTest() {
    @Test
    fun deepLinkOpensChatWithItsQuery() {
        loggedIn()
        device.link(chatLink("明天北京天气"))
        assertTrue(device.texts().toString(), chatOpenedWith("明天北京天气"))
    }
}

/** A tapped push. */
class PushLinkTest : LinksTest() {
    @Test
    fun pushTapOpensItsLink() {
        loggedIn()
        val activity = device.open(Intent(app, ComposeStartupActivity::class.java))!!
        device.settle(3000)
        // A tapped notification reopens the running app with the push's extras.
        val tap = Intent(app, ComposeStartupActivity::class.java)
            .putExtra("msgId", "m1")
            .putExtra("link_url", chatLink("帮我订机票"))
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(activity, tap)
        assertTrue(device.texts().toString(), chatOpenedWith("帮我订机票"))
    }
}

/** A deep research link. */
class DeepResearchLinkTest : LinksTest() {
    @Test
    fun deepResearchLinkOpensDeepResearch() {
        loggedIn()
        val nav = GlobalContext.get().get<GlobalNavController>()
        device.open(Intent(app, ComposeStartupActivity::class.java))
        device.settle(3000)
        val scheme = device.linkWords(ComposeStartupActivity::class.java)["{app}"]
        // Deep research gets the whole link, Base64, which its view model reads for url and back_entry.
        val link = "$scheme://deep_research/chat?back_entry=main"
        device.link(link)
        device.settle(1000)
        val action = nav.pendingAction.value as GlobalNavAction.NavTo
        assertEquals(DeepResearchNavDestination.Main, action.destination)
        assertEquals(link, Uri.decode(action.queryParams["deeplink"].toString()).decodeBase64String())
    }
}

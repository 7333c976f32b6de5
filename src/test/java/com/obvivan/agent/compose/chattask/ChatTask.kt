package com.obvivan.agent.compose.chattask

import com.obvivan.agent.capacity.account.AgentAccount
import com.obvivan.agent.capacity.account.data.Config as UserConfig
import com.obvivan.agent.capacity.account.data.UserInfo
import com.obvivan.agent.compose.base.GlobalNavController
import com.obvivan.agent.compose.main.ui.MainNavDestination
import androidx.compose.ui.semantics.SemanticsActions
import com.obvivan.agent.start.Device
import com.obvivan.agent.start.Windows
import org.koin.core.context.GlobalContext
import org.robolectric.shadows.ShadowChoreographer
import org.robolectric.shadows.ShadowLog

/** Logs in through the app's account code with tokens the stand-in issued, opens the chat and sends [text]. */
fun Device.chatSend(text: String) {
    ShadowLog.stream = System.out
    val state = agentstub.AgentStubServer.state
    val user = state.loginUser("13800000000", "").apply { name = "小明"; vmInit = true; userManual = true; optimizeData = 1 }
    val (access, refresh) = state.issueTokens(user)
    boot()
    // Frames come at the display's pace: an unpaused choreographer moves the clock on every frame,
    // so an endless spinner keeps the looper's idle from ever ending.
    ShadowChoreographer.setPaused(true)
    AgentAccount.setAccessToken(access)
    AgentAccount.setRefreshToken(refresh)
    AgentAccount.setUserInfo(UserInfo(userId = user.id, userName = user.name, userPhone = user.phone, config = UserConfig(vmInit = true, userManual = true, optimizeData = 1)))
    launch()
    waitFor("同意")
    tap("同意")
    settle(1000)
    GlobalContext.get().get<GlobalNavController>().navigate(MainNavDestination.Chat)
    waitFor("你好，小明", 8000)
    // History is loaded first, then the websocket connects.
    settle(3000)
    type(text)
    settle(300)
    tap("action_icon")
}

/** The stand-in's queries of all conversations. */
fun queries() = agentstub.AgentStubServer.state.let { s -> synchronized(s) { s.conversations.toList() } }
    .flatMap { c -> synchronized(c) { c.queries.toList() } }

/** Clicks the first element showing exactly [text] (where [Device.tap] takes the last). */
fun Device.tapFirst(text: String) {
    Windows.semantics().first { textOf(it) == text }.config[SemanticsActions.OnClick].action!!()
}

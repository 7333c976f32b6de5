package com.obvivan.agent.compose.main

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.getOrNull
import com.obvivan.agent.capacity.account.AgentAccount
import com.obvivan.agent.start.Device
import com.obvivan.agent.start.Windows
import kotlinx.coroutines.runBlocking

/**
 * A stand-in user logged in through the app's own account code (tokens the stand-in issued, the
 * profile fetched by AgentAccount), then the app started as the launcher starts it: the user agrees
 * to the privacy terms and navigateOnLaunch goes on to home.
 */
fun Device.loggedInHome(): agentstub.User {
    val user = agentstub.AgentStubServer.state.loginUser("13800138000", "")
    user.name = "小明"; user.userManual = true; user.optimizeData = 1
    signIn(user)
    launch()
    waitFor("同意")
    tap("同意")
    waitFor("对话")
    return user
}

/** Boots the device with [user] signed in (tokens the stand-in issued, the profile fetched by AgentAccount). */
fun Device.signIn(user: agentstub.User) {
    val (access, refresh) = agentstub.AgentStubServer.state.issueTokens(user)
    boot()
    AgentAccount.setAccessToken(access)
    AgentAccount.setRefreshToken(refresh)
    AgentAccount.setUserInfo(runBlocking { AgentAccount.fetchUserInfo(user.id) })
}

/** Taps a clickable element that shows no text at all (an icon or picture button); [pick] chooses among them. */
fun Device.tapUntitled(pick: (List<SemanticsNode>) -> SemanticsNode) {
    fun text(n: SemanticsNode): String = (listOfNotNull(textOf(n)) + n.children.map { text(it) }).joinToString("")
    val nodes = Windows.semantics().filter { it.config.getOrNull(SemanticsActions.OnClick) != null && text(it).isEmpty() }
    pick(nodes).config[SemanticsActions.OnClick].action!!()
}

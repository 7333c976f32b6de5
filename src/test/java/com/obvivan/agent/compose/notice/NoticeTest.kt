package com.obvivan.agent.compose.notice

import com.obvivan.agent.compose.main.loggedInHome
import com.obvivan.agent.compose.main.viewmodel.MainViewModel
import com.obvivan.agent.start.Device
import com.obvivan.agent.start.StubbedApplication
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.loadKoinModules
import org.koin.core.module.dsl.viewModel
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** The notice list shows the user's notices from the stand-in, newest first, and a card opens its detail. */
@RunWith(RobolectricTestRunner::class)
@Config(application = StubbedApplication::class)
class NoticeTest {
    private val device = Device()

    @Test
    fun noticeListShowsTheUsersNoticesAndOpensOne() {
        val user = device.loggedInHome()
        agentstub.AgentStubServer.state.addNotice(user, "系统维护通知：今晚十点升级。")
        device.tap("(notification)")
        assertTrue(device.texts().toString(), device.waitFor("系统维护通知") && device.texts().any { it.startsWith("欢迎加入") })
        device.tap("系统维护通知：今晚十点升级。")
        // The detail has the list's title; it shows the one message alone.
        val detail = { device.texts().let { t -> t.contains("系统维护通知：今晚十点升级。") && t.none { it.startsWith("欢迎加入") } } }
        repeat(50) { if (!detail()) device.settle(100) }
        assertTrue(device.texts().toString(), detail())
    }
}

/** The home badge shows while a notice is unread, and no longer once the list has shown it. */
@RunWith(RobolectricTestRunner::class)
@Config(application = StubbedApplication::class)
class NoticeBadgeTest {
    private val device = Device()

    @Test
    fun badgeShowsUntilTheNoticesAreRead() {
        // Home's own view model, as the route builds it; the badge draws its isNoticeVisible.
        var home: MainViewModel? = null
        device.boot()
        loadKoinModules(module { viewModel { (startRoute: String) -> MainViewModel(get(), startRoute).also { home = it } } })
        device.loggedInHome()
        val badge = { home?.intent?.isNoticeVisible?.value == true }
        repeat(50) { if (!badge()) device.settle(100) }
        assertTrue(badge())
        device.tap("(notification)")
        assertTrue(device.waitFor("欢迎加入"))
        device.top()!!.onBackPressed()
        assertTrue(device.waitFor("对话"))
        device.settle(1500)
        assertFalse(badge())
    }
}

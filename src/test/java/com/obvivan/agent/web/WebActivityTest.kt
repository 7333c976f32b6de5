package com.obvivan.agent.web

import android.webkit.CookieManager
import android.webkit.WebView
import com.obvivan.agent.capacity.account.AgentAccount
import com.obvivan.agent.compose.main.loggedInHome
import com.obvivan.agent.start.Device
import com.obvivan.agent.start.StubbedApplication
import com.obvivan.agent.util.AgentRouterUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowWebView

/** An H5 link opens WebActivity with its title and URL; on the app host it carries the token and login cookies. */
@RunWith(RobolectricTestRunner::class)
@Config(application = StubbedApplication::class, shadows = [WebActivityTest.CookiesAtLoadWebView::class])
class WebActivityTest {
    /** Keeps the cookies that the page's url has when the page starts loading. */
    @Implements(WebView::class)
    class CookiesAtLoadWebView : ShadowWebView() {
        @Implementation
        override fun loadUrl(url: String) {
            cookiesAtLoad = CookieManager.getInstance().getCookie(url)
            super.loadUrl(url)
        }

        companion object {
            var cookiesAtLoad: String? = null
        }
    }

    private val device = Device()

    private fun open(title: String, url: String, sync: Boolean): WebActivity {
        AgentRouterUtils.openWebPage(title, url, syncLoginStatus = sync)
        device.settle(500)
        return device.top() as WebActivity
    }

    @Test
    fun appHostPageGetsTitleTokenAndLoginCookies() {
        device.loggedInHome()
        val url = "$baseUrl/h5/feedback"
        val web = open("意见反馈", url, sync = true)
        assertTrue(device.texts().contains("意见反馈"))
        val loaded = shadowOf(web.binding.webView).lastLoadedUrl
        assertEquals("$url?token=${AgentAccount.accessToken}", loaded)
        val cookies = CookieManager.getInstance().getCookie(url)
        assertTrue(cookies, cookies.contains("access_token=${AgentAccount.accessToken}") && cookies.contains("user_id=${AgentAccount.userInfo.userId}"))
        // The page's first request already carries them.
        assertTrue("${CookiesAtLoadWebView.cookiesAtLoad}", CookiesAtLoadWebView.cookiesAtLoad.orEmpty().contains("access_token=${AgentAccount.accessToken}"))
    }

    @Test
    fun otherHostsGetNoToken() {
        device.loggedInHome()
        val url = "https://other.example/page?a=1"
        val web = open("外部页面", url, sync = false)
        assertEquals(url, shadowOf(web.binding.webView).lastLoadedUrl)
    }
}

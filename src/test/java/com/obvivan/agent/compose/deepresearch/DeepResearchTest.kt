package com.obvivan.agent.compose.deepresearch

import android.Manifest
import android.net.ConnectivityManager
import android.net.Uri
import android.os.Environment
import android.util.Base64
import android.webkit.CookieManager
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.obvivan.agent.capacity.account.AgentAccount
import com.obvivan.agent.capacity.json.AgentJson
import com.obvivan.agent.capacity.vm.signIn
import com.obvivan.agent.compose.base.GlobalNavController
import com.obvivan.agent.compose.deepresearch.bridge.DeepResearchBridge
import com.obvivan.agent.compose.deepresearch.ui.DeepResearchNavDestination
import com.obvivan.agent.compose.inspiration.data.InspirationDeepResearchData
import com.obvivan.agent.compose.main.loggedInHome
import com.obvivan.agent.compose.inspiration.data.InspirationDeepResearchParamsData
import com.obvivan.agent.start.Device
import com.obvivan.agent.start.StubbedApplication
import com.obvivan.agent.start.Windows
import io.ktor.util.encodeBase64
import java.io.File
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowAudioRecord
import org.robolectric.shadows.ShadowNetworkCapabilities

/**
 * Deep research as a signed-in user opens it from the stand-in's deep research inspiration item. The page is
 * the remote site's, so each test plays its part by calling the bridge the app added to the WebView.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = StubbedApplication::class)
abstract class DeepResearchTest {
    protected val device = Device()
    protected val item = agentstub.AgentStubServer.state.inspirations.first { it.mode == "pc" }

    /** What the inspiration center hands deep research for [item]: its data as base64 JSON. */
    protected fun open(): WebView {
        device.boot()
        signIn()
        device.launch()
        device.waitFor("同意", 15000)
        device.tap("同意")
        device.settle(1000)
        val data = InspirationDeepResearchData(params = InspirationDeepResearchParamsData(query = item.content, prefix = "", chatMode = item.mode))
        val json = AgentJson.json.encodeToString(InspirationDeepResearchData.serializer(), data)
        val nav = GlobalContext.get().get<GlobalNavController>()
        nav.navigate(DeepResearchNavDestination.Main, mapOf("inspiration_data" to json.encodeBase64()))
        fun page() = Windows.roots().flatMap { Windows.views(it) }.filterIsInstance<WebView>().firstOrNull()
        var left = 15000
        while (page() == null && left > 0) { device.settle(100); left -= 100 }
        return page()!!
    }

    protected fun WebView.bridge() = shadowOf(this).getJavascriptInterface("JSCallAndroidBridge") as DeepResearchBridge
}

class DeepResearchUrlTest : DeepResearchTest() {
    @Test
    fun opensWithTheUrlItsInspirationDataMakes() {
        val loaded = shadowOf(open()).lastLoadedUrl
        val url = Uri.parse(loaded)
        assertEquals("research.example", url.host)
        assertTrue(url.getQueryParameter("action"), url.getQueryParameter("action")!!.contains(item.content))
        // The page gets the signed-in user's cookies before it loads.
        val cookies = CookieManager.getInstance().getCookie(loaded).orEmpty()
        assertTrue(cookies, "access_token=${AgentAccount.accessTokenState.value}" in cookies && "user_id=" in cookies)
    }
}

class DeepResearchMicrophonePromptTest : DeepResearchTest() {
    @Test
    fun meetingWithoutMicrophoneShowsThePromptThenMyPoints() {
        val page = open()
        page.bridge().startMeeting("""{"session_id":"s1","sample_rate":16000,"metadata":{}}""")
        assertTrue(device.texts().toString(), device.waitFor("麦克风权限使用说明", 5000))
        // The page still composes.
        page.bridge().openMyPointsPage("{}")
        assertTrue(device.texts().toString(), device.waitFor("我的积分", 10000))
    }
}

class DeepResearchPointsTest : DeepResearchTest() {
    @Test
    fun openMyPointsPageOpensMyPoints() {
        open().bridge().openMyPointsPage("{}")
        assertTrue(device.texts().toString(), device.waitFor("我的积分", 10000))
    }
}

class DeepResearchDownloadTest : DeepResearchTest() {
    @Test
    fun downloadBlobFileWritesTheDecodedFile() {
        val bytes = "研究报告\n".toByteArray()
        open().bridge().downloadBlobFile("""{"file_name":"report","file_suffix":"txt","file_encode_data":"${Base64.encodeToString(bytes, Base64.NO_WRAP)}"}""")
        device.settle(1000)
        val file = File(RuntimeEnvironment.getApplication().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "report.txt")
        assertArrayEquals(bytes, file.readBytes())
    }
}

class DeepResearchMeetingTest : DeepResearchTest() {
    @Test
    fun meetingSendsAudioFramesUntilItEnds() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO)
        // The device's microphone: a steady tone, 16-bit samples, paced as a 16 kHz recorder delivers them.
        ShadowAudioRecord.setSource(object : ShadowAudioRecord.AudioRecordSource {
            override fun readInByteArray(audioData: ByteArray, offsetInBytes: Int, sizeInBytes: Int, isBlocking: Boolean): Int {
                Thread.sleep(sizeInBytes / 32L)
                for (i in 0 until sizeInBytes) audioData[offsetInBytes + i] = if (i % 2 == 1) ((i / 2) % 64).toByte() else 0
                return sizeInBytes
            }
        })
        val page = open()
        page.bridge().startMeeting("""{"session_id":"s1","sample_rate":16000,"metadata":{}}""")
        device.settle(1000)
        val during = shadowOf(page).lastEvaluatedJavascript
        page.bridge().endMeeting("""{"session_id":"s1"}""")
        device.settle(500)
        val afterEnd = shadowOf(page).lastEvaluatedJavascript
        device.settle(500)
        assertTrue(during, during.contains("sendMeetingAudioFrame") && during.contains("\"session_id\":\"s1\""))
        assertEquals(afterEnd, shadowOf(page).lastEvaluatedJavascript)
    }
}

class DeepResearchBackTest : DeepResearchTest() {
    @Test
    fun chatWorksAfterComingBackFromDeepResearch() {
        device.loggedInHome()
        // Home's entry may take a moment to answer: tap again until the chat's tabs show.
        repeat(5) { if (!device.texts().contains("手机")) { device.tap("对话"); device.waitFor("手机", 1500) } }
        // A new phone's two prompts, then the task guide shows over the chat.
        assertTrue(device.texts().toString(), device.waitFor("安装必要应用", 10000))
        device.tap("好的")
        device.settle(1000)
        device.tap("好的")
        assertTrue(device.texts().toString(), device.waitFor("点击这里查看任务进度"))
        fun card() = Windows.semantics().last { device.textOf(it) == "说出你想做的事，助手会帮你完成。" }.boundsInRoot
        val shown = card()
        // Deep research opens over the chat and the chat leaves the screen; the user comes back: the chat is
        // drawn anew with the guide still up, where it was, and answers.
        GlobalContext.get().get<GlobalNavController>().navigate(DeepResearchNavDestination.Main)
        assertTrue(device.texts().toString(), device.waitFor("(history)", 10000))
        repeat(50) { if ("手机" in device.texts()) device.settle(100) }
        device.top()!!.onBackPressed()
        assertTrue(device.texts().toString(), device.waitFor("点击这里查看任务进度"))
        device.settle(500)
        assertEquals(shown, card())
        device.tap("点击这里查看任务进度")
        device.settle(500)
        device.type("你好")
        device.settle(300)
        device.tap("action_icon")
        assertTrue(device.texts().toString(), device.waitFor("共 2 个词，2 个字符", 10000))
    }
}

class DeepResearchSettingOfflineTest : DeepResearchTest() {
    @Test
    fun settingPageThatFailsOfflineShowsTheRetryPage() {
        val main = open()
        device.tap("(more)")
        fun page() = Windows.roots().flatMap { Windows.views(it) }.filterIsInstance<WebView>().lastOrNull { it !== main }
        var left = 5000
        while (page() == null && left > 0) { device.settle(100); left -= 100 }
        val page = page()!!
        // The device goes offline and the page's host lookup fails, as the WebView reports it.
        val cm = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)!!
        shadowOf(cm).setNetworkCapabilities(cm.activeNetwork, ShadowNetworkCapabilities.newInstance())
        val url = shadowOf(page).lastLoadedUrl
        val client = shadowOf(page).webViewClient
        client.onPageStarted(page, url, null)
        client.onReceivedError(page, object : WebResourceRequest {
            override fun getUrl() = Uri.parse(url)
            override fun isForMainFrame() = true
            override fun isRedirect() = false
            override fun hasGesture() = false
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        }, object : WebResourceError() {
            override fun getErrorCode() = WebViewClient.ERROR_HOST_LOOKUP
            override fun getDescription() = "net::ERR_NAME_NOT_RESOLVED"
        })
        client.onPageFinished(page, url)
        assertTrue(device.texts().toString(), device.waitFor("网络已断开，请检查网络后重试"))
    }
}

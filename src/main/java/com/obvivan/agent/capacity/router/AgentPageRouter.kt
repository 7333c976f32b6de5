package com.obvivan.agent.capacity.router

import android.net.Uri
import androidx.navigation.NavUri

import com.obvivan.agent.capacity.tracker.AgentTracker
import com.obvivan.agent.capacity.vlog.VLOG
import com.obvivan.agent.compose.base.GlobalDeeplinkHost
import com.obvivan.agent.compose.base.GlobalNavController
import com.obvivan.agent.compose.deepresearch.ui.DeepResearchNavDestination
import com.obvivan.agent.compose.main.ui.MainNavDestination
import io.ktor.util.encodeBase64

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class AgentPageRouter : KoinComponent {

    companion object {

    }

    private val navController: GlobalNavController by inject()

    // 外链跳转 e.g. parseDeepLink("autoglm://xiaoao/m_chat?conversation_id=1234&agent_id=abc&q=hello")
    fun parseDeepLink(uriStr: String) {
        // Only the autoglm scheme with a non-empty host is handled; any other input is dropped
        // without logging or navigation.
        val uri = NavUri(uriStr)
        if (uri.scheme == "autoglm") {
            val deeplinkHost = uri.host
            if (deeplinkHost != null && deeplinkHost.isNotEmpty()) {
                VLOG.log("AgentPageRouter", "parseDeepLink: $uriStr", true)

                // The host mapping only decides whether share tracking runs; unknown hosts are
                // still pushed below.
                val globalDeeplinkHost = when (deeplinkHost) {
                    "xiaoao" -> GlobalDeeplinkHost.Chat
                    "deep_research" -> GlobalDeeplinkHost.DeepResearch
                    else -> GlobalDeeplinkHost.Unknown
                }

                if (globalDeeplinkHost is GlobalDeeplinkHost.DeepResearch) {
                    val shareId = uri.getQueryParameter("share_id") ?: ""
                    val openType = uri.getQueryParameter("open_type") ?: ""
                    // Tracks only when open_type is present; a missing share_id is reported as an
                    // empty string.
                    if (openType.isNotEmpty()) {
                        val tracker = AgentTracker("app_open_from_share")
                        tracker.putParam(shareId, "share_id")
                        tracker.putParam(openType, "open_type")
                        tracker.track()
                    }
                }

                // Pushes the raw string, so query parameters reach navigation unchanged.
                navController.hotDeeplinks.tryEmit(uriStr)
            }
        }
    }

    /**
     * Opens the screen of a link taken from hotDeeplinks: the chat host opens the chat with q as its
     * message; deep_research opens deep research with the whole link, Base64, which its view model
     * reads for url and back_entry. Other links open nothing. Values are encoded for the route query.
     */
    fun openDeepLink(uriStr: String) {
        val uri = NavUri(uriStr)
        if (uri.scheme != "autoglm") return
        when (uri.host) {
            "xiaoao" -> navController.navigate(
                MainNavDestination.Chat,
                mapOf("default_message" to Uri.encode(uri.getQueryParameter("q") ?: ""))
            )
            "deep_research" -> navController.navigate(
                DeepResearchNavDestination.Main,
                mapOf("deeplink" to Uri.encode(uriStr.encodeBase64()))
            )
        }
    }
}

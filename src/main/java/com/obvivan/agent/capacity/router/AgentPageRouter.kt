package com.obvivan.agent.capacity.router

import androidx.navigation.NavUri

import com.obvivan.agent.capacity.tracker.AgentTracker
import com.obvivan.agent.capacity.vlog.VLOG
import com.obvivan.agent.compose.base.GlobalDeeplinkHost
import com.obvivan.agent.compose.base.GlobalNavController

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
}

/*
 * Receives download callbacks from the hybrid web layer and sends URLs that DeepResearchUrlChecker
 * accepts to the system browser, only logging all others.
 */
package com.obvivan.agent.compose.deepresearch.biz.download

import android.content.Context
import android.net.Uri
import com.obvivan.agent.capacity.hybrid.AgentSystemBrowserHandler
import com.obvivan.agent.capacity.hybrid.download.IAgentDownloadHandler
import com.obvivan.agent.capacity.vlog.VLOG
import com.obvivan.agent.compose.deepresearch.biz.urlhandler.DeepResearchUrlChecker

class DeepResearchDownloadHandler(
    val context: Context,
) : IAgentDownloadHandler {

    override fun onFileDownload2(
        url: String?,
        contentLength: Long,
        userAgent: String?,
        contentDisposition: String?,
        mimetype: String?
    ) {
        VLOG.a(
            TAG,
            "onFileDownload()-->url:$url, userAgent:$userAgent, contentDisposition:$contentDisposition," +
                    " mimetype:$mimetype, contentLength:$contentLength",
            true
        )

        // Null or empty URLs are ignored before parsing.
        if (url.isNullOrEmpty()) {
            return
        }

        val uri = Uri.parse(url)

        // The decision is made from the parsed Uri alone, and the content length, user agent,
        // disposition and mimetype are only logged.
        if (DeepResearchUrlChecker.needOpenSystemBrowser(uri)) {
            AgentSystemBrowserHandler.openBySystemBrowser2(
                context = context,
                url = url
            )
        } else {
            // No download is started on this path.
            VLOG.f(TAG, "onFileDownload()-->[openSystemBrowser] is not included, and local download is required")
        }
    }

    companion object {
        private const val TAG = "DeepResearchDownloadHandler"
    }
}

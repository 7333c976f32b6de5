/*
 * Handles a WebView download request by logging all of its parameters. It then passes the URL to
 * AgentSystemBrowserHandler.openBySystemBrowser2 with the stored context, so nothing is downloaded
 * in this class.
 */
package com.obvivan.agent.capacity.hybrid.download

import android.content.Context
import com.obvivan.agent.capacity.hybrid.AgentSystemBrowserHandler
import com.obvivan.agent.capacity.vlog.VLOG

/**
 * 通用文件下载处理器：下载时直接用系统浏览器打开 URL 让系统处理。
 */
internal class AgentCommonDownloadHandler(
    val context: Context
) : IAgentDownloadHandler {

    override fun onFileDownload2(
        url: String?,
        contentLength: Long,
        userAgent: String?,
        contentDisposition: String?,
        mimetype: String?,
    ) {
        VLOG.a(
            "AgentCommonDownloadHandler",
            "onFileDownload()-->url:${url}" +
                    ", userAgent:${userAgent}" +
                    ", contentDisposition:${contentDisposition}" +
                    ", mimetype:$mimetype" +
                    ", contentLength:$contentLength",
            true
        )
        // A null URL ends the call after logging and nothing is opened; an empty string still goes
        // on to the browser call.
        url ?: return
        AgentSystemBrowserHandler.openBySystemBrowser2(context, url)
    }
}

/*
 * Decides whether a URL should be handed to the system browser, from its action query parameter
 * alone.
 */
package com.obvivan.agent.compose.deepresearch.biz.urlhandler

import android.net.Uri

import com.obvivan.agent.capacity.vlog.VLOG

object DeepResearchUrlChecker {

    /**
     * 是否需要使用系统浏览器打开页面
     */
    internal fun needOpenSystemBrowser(url: Uri): Boolean {
        // An opaque URI such as mailto: makes getQueryParameter throw, and that failure is logged
        // and read as false.
        return runCatching {
            url.getQueryParameter("action") == "openSystemBrowser"
        }.onFailure {
            VLOG.b("DeepResearchUrlChecker", "checkNeedOpenSystemBrowser()-->error, url$url", it)
        }.getOrDefault(false)
    }
}

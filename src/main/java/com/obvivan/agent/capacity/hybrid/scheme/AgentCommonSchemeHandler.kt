/*
 * Recognises mailto requests from a WebView and opens a mail app chooser for them. checkScheme
 * maps the URL scheme to a Scheme value and reports whether it is supported. handle switches on
 * the same raw scheme and, for mailto, starts a SENDTO chooser through the given context. Callers
 * are expected to ask checkScheme first, because handle silently ignores other schemes.
 */
package com.obvivan.agent.capacity.hybrid.scheme

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.webkit.WebResourceRequest
import com.obvivan.agent.capacity.vlog.VLOG
import com.obvivan.agent.util.startActivitySafely

class AgentCommonSchemeHandler : IAgentSchemeHandler {

    companion object {
        private const val TAG = "AgentCommonSchemeHandler"
    }

    override fun checkScheme(request: WebResourceRequest): Boolean {
        // A URL with no scheme yields null, which takes the else branch and is rejected.
        val scheme = when (request.url.scheme) {
            "mailto" -> Scheme.Mailto
            else -> null
        }
        if (scheme != null) {
            VLOG.debug(TAG, "checkScheme()-->scheme:$scheme, result:true", true)
            return true
        }
        VLOG.debug(
            TAG,
            "checkScheme()-->scheme:${request.url.scheme}, unsupported schemes!",
            true
        )
        return false
    }

    override fun handle(context: Context?, request: WebResourceRequest) {
        VLOG.debug(TAG, "handle()-->url:${request.url}", true)
        when (request.url.scheme) {
            "mailto" -> handleMailTo(context, request)
        }
    }

    private fun handleMailTo(context: Context?, request: WebResourceRequest) {
        val isForMainFrame = request.isForMainFrame
        VLOG.debug(
            TAG,
            "handleMailto()-->url:${request.url}, isForMainFrame:$isForMainFrame",
            true
        )
        val title = "发送邮件"
        // The whole mailto URL becomes the intent data, so the recipient and any query fields
        // reach the mail app.
        val intent = Intent(Intent.ACTION_SENDTO, Uri.parse(request.url.toString()))
        val chooser = Intent.createChooser(intent, title)
        // A null context means no chooser is shown.
        context?.startActivitySafely(chooser)
    }
}

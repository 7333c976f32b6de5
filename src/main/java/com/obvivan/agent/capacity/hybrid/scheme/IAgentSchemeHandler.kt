/*
 * Contract for handlers that claim WebView requests by URL scheme, then act on them.
 */
package com.obvivan.agent.capacity.hybrid.scheme

import android.content.Context
import android.webkit.WebResourceRequest

interface IAgentSchemeHandler {
    fun checkScheme(request: WebResourceRequest): Boolean

    fun handle(context: Context?, request: WebResourceRequest)
}

/*
 * Hosts a WebView in a Compose Box and draws a network error page with a reload button over it.
 * The factory builds the view, installs a client whose page state handler and net error handler
 * set two remembered flags, and then passes the view to the caller's content. The overlay is drawn
 * only while netErrorShown is true.
 */
package com.obvivan.agent.capacity.hybrid.ui

import android.webkit.WebView
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.viewinterop.AndroidView
import com.obvivan.agent.R
import com.obvivan.agent.capacity.hybrid.AgentWebViewClient
import com.obvivan.agent.capacity.hybrid.error.AgentCommonNetErrorHandler
import com.obvivan.agent.capacity.vlog.VLOG
import com.obvivan.agent.compose.ui.AgentNetErrorUi

/**
 * 支持 agent 协议的 WebView
 */
@Composable
fun AgentWebView(
    modifier: Modifier,
    errorText: String = stringResource(R.string.err_network_disconnected_retry),
    errorTextColor: Color,
    content: (WebView) -> Unit,
    update: (WebView) -> Unit
) {
    val context = LocalContext.current
    // Holds the created view for the reload button. It is null until the factory runs, and reload
    // then does nothing.
    val webView = remember { mutableStateOf<WebView?>(null) }
    // 页面加载过程中的网络错误状态，以及错误页是否展示
    val netErrorVisible = remember { mutableStateOf(false) }
    val netErrorShown = remember { mutableStateOf(false) }
    Box(modifier = modifier, contentAlignment = Alignment.TopStart) {
        AndroidView(
            factory = {
                WebView(context).also { view ->
                    webView.value = view
                    // The page state handler and the net error handler raise the error page; a
                    // caller's content may set its own client instead.
                    view.webViewClient = AgentWebViewClient().apply {
                        // A page start clears netErrorVisible, and a page finish copies it into
                        // netErrorShown, so a reload with no error hides the overlay.
                        pageStateHandlers.add(AgentWebViewPageStateHandler(netErrorVisible, netErrorShown))
                        netErrorHandler = AgentCommonNetErrorHandler { error ->
                            VLOG.log("AgentWebView", "net error:${error}", true)
                            netErrorVisible.value = true
                            // Setting both flags shows the overlay at once, without waiting for
                            // the page to finish.
                            netErrorShown.value = true
                            true
                        }
                    }
                    content(view)
                }
            },
            modifier = Modifier.fillMaxSize(),
            onRelease = { it.destroy() },
            update = { update(it) }
        )
        // Placed after AndroidView in the Box, so the error page is drawn above the WebView.
        if (netErrorShown.value) {
            AgentNetErrorUi(
                modifier = Modifier.fillMaxSize(),
                message = errorText,
                color = errorTextColor,
                onReloadClick = { webView.value?.reload() }
            )
        }
    }
}

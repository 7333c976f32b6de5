/*
 * Logs WebView page lifecycle and error callbacks and passes parts of them to optional
 * collaborators. Page start and finish fan out to every non-null entry of pageStateHandlers, and
 * URL override decisions go to urlHandler. A host-lookup failure while offline is reported to
 * netErrorHandler as InternetDisconnected. Each collaborator is a var set from outside, so
 * behaviour depends on what is assigned before pages load; with none assigned, the class only logs
 * and keeps the WebViewClient defaults.
 */
package com.obvivan.agent.capacity.hybrid

import android.graphics.Bitmap
import android.webkit.RenderProcessGoneDetail
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebResourceResponse
import android.webkit.WebView
import android.webkit.WebViewClient

import com.obvivan.agent.capacity.hybrid.error.AgentCommonNetErrorHandler
import com.obvivan.agent.capacity.hybrid.error.AgentNetError
import com.obvivan.agent.capacity.hybrid.pagestate.IAgentWebPageStateHandler
import com.obvivan.agent.capacity.hybrid.urlhandler.IAgentUrlHandler
import com.obvivan.agent.capacity.vlog.VLOG
import com.obvivan.agent.compose.base.getAgentApplication
import com.obvivan.agent.util.NetworkUtil

/**
 * 混合开发-主导
 */
class AgentWebViewClient() : WebViewClient() {

    var urlHandler: IAgentUrlHandler? = null

    internal var netErrorHandler: AgentCommonNetErrorHandler? = null

    /**
     * Starts with one null entry; both page callbacks call through ?., so null entries are skipped
     * and handlers are called in list order.
     */
    val pageStateHandlers = arrayListOf<IAgentWebPageStateHandler?>(null)




    override fun onPageCommitVisible(view: WebView?, url: String?) {
        super.onPageCommitVisible(view, url)
        VLOG.log("AgentWebViewClient", "onPageCommitVisible()-->$url", true)

    }

    override fun onPageFinished(view: WebView?, url: String?) {
        super.onPageFinished(view, url)
        VLOG.log("AgentWebViewClient", "onPageFinished()-->$url", true)
        pageStateHandlers.forEach {
            it?.onPageFinished(url)
        }
    }

    override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
        super.onPageStarted(view, url, favicon)
        VLOG.log("AgentWebViewClient", "onPageStarted()-->$url", true)
        pageStateHandlers.forEach {
            it?.onPageStarted(url)
        }
    }

    override fun onReceivedError(
        view: WebView?,
        request: WebResourceRequest?,
        error: WebResourceError?
    ) {
        super.onReceivedError(view, request, error)
        // This callback fires for subresources as well as the main frame; isForMainFrame is logged
        // but not used in the check below.
        val url = request?.url
        val mainFrame = request?.isForMainFrame
        val code = error?.errorCode
        val msg = error?.description
        VLOG.log("AgentWebViewClient", "onReceivedError()-->url:$url, isForMainFrame:$mainFrame, code:$code, msg:$msg", true)

        // 主机查找失败且无网络时，通知断网
        val netErrorHandler = this.netErrorHandler
        // Only error code -2 (host lookup failure) counts, and only when NetworkUtil reports no
        // network for the application context, so lookup failures while online are just logged.
        if (netErrorHandler != null && error != null && error.errorCode == -2 && !NetworkUtil.isNetworkAvailable(
                getAgentApplication())) {
            netErrorHandler.handler.invoke(AgentNetError.InternetDisconnected)
        }
    }

    override fun onReceivedHttpError(
        view: WebView?,
        request: WebResourceRequest?,
        errorResponse: WebResourceResponse?
    ) {
        // HTTP error statuses are only logged; they never reach netErrorHandler.
        super.onReceivedHttpError(view, request, errorResponse)
        val url = request?.url
        val mainFrame = request?.isForMainFrame
        val code = errorResponse?.statusCode
        val msg = errorResponse?.reasonPhrase
        VLOG.log("AgentWebViewClient", "onReceivedHttpError()-->url:$url, isForMainFrame:$mainFrame, code:$code, msg:$msg", true)
    }

    override fun onRenderProcessGone(view: WebView?, detail: RenderProcessGoneDetail?): Boolean {
        VLOG.log("AgentWebViewClient", "onRenderProcessGone()-->detail:$detail", true)
        return super.onRenderProcessGone(view, detail)
    }

    /**
     * When urlHandler is set, it decides every navigation and its result is returned as is;
     * otherwise super returns false and WebView loads the URL itself.
     */
    override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
        val url = request?.url
        val scheme = request?.url?.scheme
        VLOG.log("AgentWebViewClient", "shouldOverrideUrlLoading()-->url:$url, scheme:$scheme", true)
        urlHandler?.let {
            return it.shouldOverrideUrlLoading(view, request)
        }
        return super.shouldOverrideUrlLoading(view, request)
    }




    companion object {


    }


}

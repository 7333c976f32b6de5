/*
 * Base WebView that sets up cookies, settings, clients and a download handler when constructed,
 * and ties pause, resume and destroy handling to its host's lifecycle. On attach it registers a
 * lifecycle observer with the view tree's owner, hooks the 5497 handler's global layout listener
 * onto the activity content's first child, and gives the chrome client a full-screen handler built
 * on the window's decor view. handleDestroy releases resources and then undoes that layout hook.
 * Subclasses may extend releaseResources, but attach and detach are final.
 */
package com.obvivan.agent.capacity.hybrid.ui

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.webkit.CookieManager
import android.webkit.WebSettings
import android.webkit.WebView
import android.widget.FrameLayout
import androidx.lifecycle.findViewTreeLifecycleOwner
import com.obvivan.agent.capacity.hybrid.AgentHostObserver
import com.obvivan.agent.capacity.hybrid.AgentWebChromeClient
import com.obvivan.agent.capacity.hybrid.AgentWebViewClient
import com.obvivan.agent.capacity.hybrid.download.AgentCommonDownloadHandler
import com.obvivan.agent.capacity.hybrid.download.IAgentDownloadHandler
import com.obvivan.agent.capacity.hybrid.fullscreen.AgentCommonFullScreenHandler
import com.obvivan.agent.capacity.hybrid.issues.AndroidBug5497Handler
import com.obvivan.agent.capacity.hybrid.pagestate.IAgentWebPageStateHandler
import com.obvivan.agent.capacity.hybrid.preload.findActivity
import com.obvivan.agent.capacity.hybrid.urlhandler.AgentCommonUrlHandler
import com.obvivan.agent.capacity.vlog.VLOG
import java.lang.ref.WeakReference

abstract class AgentBaseWebView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = DEFAULT_STYLE,
) : WebView(context, attrs, defStyleAttr) {
    /**
     * Uses the runtime class's simple name, so a subclass instance logs under the subclass name;
     * the fallback covers classes with no simple name, such as anonymous ones.
     */
    val TAG = this::class.simpleName ?: "AgentBaseWebView"
    /**
     * Created on first use, which happens in onAttachedToWindow or handleDestroy.
     */
    private val issues5497Handler by lazy { AndroidBug5497Handler() }
    var downloadHandler: IAgentDownloadHandler? = null
    private val lifecycleObserver by lazy { AgentHostObserver() }

    init {
        // Built on the application context rather than the view's own context.
        downloadHandler = AgentCommonDownloadHandler(context.applicationContext)
        isFocusable = true
        isFocusableInTouchMode = true
        // CookieManager is process-wide, so this affects every WebView; third-party cookies are
        // enabled for this view only.
        CookieManager.getInstance().setAcceptCookie(true)
        CookieManager.getInstance()
            .setAcceptThirdPartyCookies(this, true)
        // UA
        settings.userAgentString =
            settings.userAgentString + " AutoGLMAndroid/2.0.19 (release)"
        VLOG.debug("AgentWebSettings", "userAgentString:${settings.userAgentString}", true)

        settings.javaScriptEnabled = true
        settings.domStorageEnabled = true
        settings.javaScriptCanOpenWindowsAutomatically = true
        settings.cacheMode = WebSettings.LOAD_DEFAULT
        settings.useWideViewPort = true
        settings.loadWithOverviewMode = true
        settings.setSupportZoom(false)
        // Follows supportZoom, which was just set false, so built-in zoom controls end up off.
        settings.setBuiltInZoomControls(settings.supportZoom())
        settings.loadWithOverviewMode = true
        // Fixes text scaling at 100 percent, so the system font size setting does not enlarge page
        // text.
        settings.textZoom = 100
        settings.allowContentAccess = true
        settings.allowFileAccess = true
        // File URLs may still load, but their scripts may not read other file URLs or reach other
        // origins.
        settings.allowFileAccessFromFileURLs = false
        settings.allowUniversalAccessFromFileURLs = false
        settings.mixedContentMode = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE
        webViewClient = AgentWebViewClient()
        webChromeClient = AgentWebChromeClient()
        val commonUrlHandler = AgentCommonUrlHandler()
        (webViewClient as? AgentWebViewClient)?.urlHandler = commonUrlHandler

        // Download events go to a listener that is given this view.
        setDownloadListener(DownloadStartListener(this))
    }

    open fun handlePause() {
        VLOG.info(TAG, "handlePause()", true)
        onPause()
    }

    open fun handleResume() {
        VLOG.info(TAG, "handleResume()", true)
        onResume()
    }

    /**
     * Navigates to a blank page, drops back history, and detaches the download, full-screen, URL
     * and error handlers so the clients stop calling into them.
     */
    open fun releaseResources() {
        loadUrl("about:blank")
        clearHistory()
        downloadHandler = null
        (webChromeClient as? AgentWebChromeClient)?.fullScreenHandler = null
        (webViewClient as? AgentWebViewClient)?.apply {
            urlHandler = null
            netErrorHandler = null
            // Page state handlers must be added again through addPageStateHandler after a release.
            pageStateHandlers.clear()
        }
    }

    fun addPageStateHandler(newHandler: IAgentWebPageStateHandler) {
        (webViewClient as? AgentWebViewClient)?.apply {
            // Handlers already present by equals are not added twice; nothing happens if the
            // client is not an AgentWebViewClient.
            pageStateHandlers.takeIf {
                !it.contains(newHandler)
            }?.add(newHandler)
        }
    }

    fun handleDestroy() {
        VLOG.info(TAG, "handleDestroy()", true)
        // Runs first; in AgentCommonWebView this also destroys the WebView.
        releaseResources()
        // detach the layout workaround and restore the content child's height
        val handler5497 = issues5497Handler
        VLOG.info("AndroidBug5497Handler", "release()", true)
        // If onAttachedToWindow never stored a child reference, or the child has been collected,
        // the listener removal and height reset are skipped.
        handler5497.childOfContentRef?.get()?.viewTreeObserver
            ?.removeOnGlobalLayoutListener(handler5497.globalLayoutListener)
        handler5497.childOfContentRef?.get()?.let {
            it.layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
            it.requestLayout()
        }
        handler5497.childOfContentRef?.clear()
    }

    final override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        VLOG.info(TAG, "onAttachedToWindow()", true)
        // Without a lifecycle owner in the view tree, no observer is added and pause, resume and
        // destroy must be called manually.
        findViewTreeLifecycleOwner()?.also { owner ->
            lifecycleObserver.run {
                val lifecycle = owner.lifecycle
                VLOG.debug("AgentHostObserver", "addHostLifecycleObserver()", true)
                lifecycle.addObserver(AgentBaseWebViewLifecycleObserver(this@AgentBaseWebView))
            }
        }

        // watch the layout of the activity content's first child
        val handler5497 = issues5497Handler
        // Null when the context does not lead to an activity, which skips the layout hook below.
        val contentView = context.findActivity()?.findViewById<View>(android.R.id.content)
        VLOG.info(
            "AndroidBug5497Handler",
            "init()-->context:$context, contentView is null:${contentView == null}",
            true
        )
        (contentView as? FrameLayout)?.let { content ->
            val childRef = WeakReference<View>(content.getChildAt(0))
            handler5497.childOfContentRef = childRef
            childRef.get()?.viewTreeObserver
                ?.addOnGlobalLayoutListener(handler5497.globalLayoutListener)
        }

        // The decor view hosts full-screen content; with no activity, the chrome client keeps its
        // current full-screen handler.
        val fullScreenContainer =
            context.findActivity()?.window?.decorView as? ViewGroup
        VLOG.info(
            TAG,
            "registerAgentCommonFullScreenHandler()-->fullScreenContainer is null:${fullScreenContainer == null}",
            true
        )
        fullScreenContainer?.let {
            val fullScreenHandler = AgentCommonFullScreenHandler(it)
            (webChromeClient as? AgentWebChromeClient)?.fullScreenHandler = fullScreenHandler
        }
    }

    final override fun onDetachedFromWindow() {
        // Detaching releases nothing; cleanup depends on the lifecycle destroy event or a direct
        // handleDestroy call.
        super.onDetachedFromWindow()
        VLOG.info(TAG, "onDetachedFromWindow()", true)
    }

    companion object {
        /**
         * Zero means no default style attribute is applied.
         */
        const val DEFAULT_STYLE = 0
    }
}

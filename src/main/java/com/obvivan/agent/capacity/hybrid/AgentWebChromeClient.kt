/*
 * Logs WebView chrome callbacks to file and routes two kinds of request to optional helpers.
 * Custom-view show and hide requests go to fullScreenHandler, which owns a container plus the
 * current view and callback; file chooser requests go to fileChooserHandler. The show and hide
 * overrides work as a pair, since hide relies on the view and callback stored by show. When a
 * helper is null, the callback logs and falls back to the WebChromeClient default; the JS dialog,
 * console and progress callbacks only log and defer to super.
 */
package com.obvivan.agent.capacity.hybrid

import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.webkit.ConsoleMessage
import android.webkit.JsPromptResult
import android.webkit.JsResult
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView

import com.obvivan.agent.capacity.hybrid.fullscreen.AgentCommonFullScreenHandler
import com.obvivan.agent.capacity.vlog.VLOG
import com.obvivan.agent.compose.deepresearch.biz.filechooser.DeepResearchFileChooserHandler

/**
 * 混合开发-主导
 */
class AgentWebChromeClient: WebChromeClient() {

    /**
     * When null, fullscreen video and other custom views are only logged, never added to a
     * container.
     */
    internal var fullScreenHandler: AgentCommonFullScreenHandler? = null

    /**
     * When set, it takes over every file chooser request; when null, the default behaviour
     * applies.
     */
    var fileChooserHandler: DeepResearchFileChooserHandler? = null

    override fun onConsoleMessage(consoleMessage: ConsoleMessage?): Boolean {
        VLOG.log(TAG, "onConsoleMessage()-->${consoleMessage?.message()}", logToFile = true)
        return super.onConsoleMessage(consoleMessage)
    }

    /**
     * Undoes onShowCustomView: removes the stored view from the container, clears both fields and
     * tells WebView the view is gone; does nothing when no view is stored.
     */
    override fun onHideCustomView() {
        super.onHideCustomView()
        VLOG.log(TAG, "onHideCustomView()", logToFile = true)
        fullScreenHandler?.let { handler ->
            handler.customView?.let { customView ->
                handler.container.removeView(customView)
                handler.customView = null
                handler.customViewCallback?.onCustomViewHidden()
                handler.customViewCallback = null
            }
        }
    }

    override fun onJsAlert(view: WebView?, url: String?, message: String?, result: JsResult?): Boolean {
        VLOG.log(TAG, "onJsAlert()-->url:$url, message:$message, result:$result", logToFile = true)
        return super.onJsAlert(view, url, message, result)
    }

    override fun onJsConfirm(view: WebView?, url: String?, message: String?, result: JsResult?): Boolean {
        VLOG.log(TAG, "onJsConfirm()-->url:$url, message:$message, result:$result", logToFile = true)
        return super.onJsConfirm(view, url, message, result)
    }

    /**
     * Like onJsAlert and onJsConfirm, this only logs; super decides whether the default dialog is
     * shown.
     */
    override fun onJsPrompt(
        view: WebView?,
        url: String?,
        message: String?,
        defaultValue: String?,
        result: JsPromptResult?
    ): Boolean {
        VLOG.log(TAG, "onJsPrompt()-->url:$url, message:$message, defaultValue:$defaultValue, result:$result", logToFile = true)
        return super.onJsPrompt(view, url, message, defaultValue, result)
    }

    override fun onProgressChanged(view: WebView?, newProgress: Int) {
        super.onProgressChanged(view, newProgress)
        VLOG.log(TAG, "onProgressChanged()-->progress:$newProgress", logToFile = true)
    }

    override fun onShowCustomView(view: View?, callback: CustomViewCallback?) {
        super.onShowCustomView(view, callback)
        VLOG.log(TAG, "onShowCustomView()", logToFile = true)
        fullScreenHandler?.let { handler ->
            if (handler.customView != null) {
                callback?.onCustomViewHidden()
            } else {
                handler.customView = view
                handler.customViewCallback = callback
                handler.container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            }
        }
    }

    override fun onShowFileChooser(
        webView: WebView?,
        filePathCallback: ValueCallback<Array<Uri?>?>?,
        fileChooserParams: FileChooserParams?
    ): Boolean {
        VLOG.log(
            TAG, "onShowFileChooser()-->fileChooserParams:$fileChooserParams, " +
                    "fileChooserHandler:${this.fileChooserHandler}",
            logToFile = true
        )

        // The params are logged first, including the MIME type of the intent they would build,
        // before the handler receives them.
        fileChooserHandler?.let { fileChooserHandler ->
            // 检查文件选择参数
            VLOG.logInfo("DeepResearchFileChooserHandler", "checkFileChooserParams()-->params:$fileChooserParams", true)
            if (fileChooserParams != null) {
                val mode = fileChooserParams.mode
                val captureEnabled = fileChooserParams.isCaptureEnabled
                val acceptTypesSize = fileChooserParams.acceptTypes.size
                val acceptTypes = fileChooserParams.acceptTypes.contentToString()
                VLOG.logInfo(
                    "DeepResearchFileChooserHandler",
                    "checkFileChooserParams()-->mode:$mode, captureEnabled:$captureEnabled, " +
                            "acceptTypes size:$acceptTypesSize, acceptTypes:$acceptTypes, " +
                            "intent type:${fileChooserParams.createIntent().type}",
                    true
                )
            }

            fileChooserHandler.snapshotState.invoke(filePathCallback, fileChooserParams)
            // Returning true tells WebView that the picked URIs, or null, will be delivered later
            // through filePathCallback.
            return true
        }
        // Without a handler, the WebChromeClient default result is returned and this class keeps
        // no reference to filePathCallback.
        return super.onShowFileChooser(webView, filePathCallback, fileChooserParams)
    }




    companion object {

        private const val TAG = "AgentWebChromeClient"


    }


}

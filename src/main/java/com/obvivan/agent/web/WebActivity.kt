/*
 * Hosts a WebView page configured from a bundle extra: initView reads the options, sets up the
 * toolbar, optionally syncs login cookies, and loads the url, adding an encoded access token only
 * for urls that match baseUrl. It then applies the settings, a file-chooser chrome client and back
 * handling. Uploads pass through filePathCallback: onShowFileChooser stores it and starts a
 * chooser, and onActivityResult answers it and clears it. Back presses and the toolbar right area
 * go back in WebView history while supportGoBack holds, and otherwise finish the activity.
 */
package com.obvivan.agent.web

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.webkit.CookieManager
import android.webkit.ValueCallback
import android.webkit.WebChromeClient
import android.webkit.WebView
import androidx.activity.OnBackPressedCallback
import androidx.annotation.ColorRes
import androidx.lifecycle.lifecycleScope
import com.gyf.immersionbar.ImmersionBar
import com.obvivan.agent.R
import com.obvivan.agent.base.BaseBindingActivity
import com.obvivan.agent.base.DummyPresenter
import com.obvivan.agent.base.presenter.IBaseView
import com.obvivan.agent.capacity.hybrid.AgentWebCookie
import com.obvivan.agent.capacity.hybrid.AgentWebViewClient
import com.obvivan.agent.databinding.ActivityWebBinding
import com.obvivan.agent.tools.MMKVManagerCore
import com.obvivan.agent.util.WebUtil
import java.lang.ref.WeakReference
import java.net.URLEncoder
import java.nio.charset.StandardCharsets
import kotlinx.coroutines.launch

class WebActivity : BaseBindingActivity<DummyPresenter, IBaseView, ActivityWebBinding>() {

    /**
     * Nullable; when null, no page is loaded and cookie sync is skipped.
     */
    private var url: String? = null
    private var title: String = ""
    private var rightTitle: String = ""
    private var rightUrl: String = ""

    /**
     * A color resource id, passed to setRightTextColor.
     */
    @ColorRes
    private var rightColor: Int = R.color.color_primary
    /**
     * When false, no back callback is registered and the right click always finishes the activity.
     */
    private var supportGoBack = true
    private var syncLoginStatus = false
    /**
     * Holds at most one pending upload request. It is set in onShowFileChooser and answered and
     * cleared in onActivityResult.
     */
    private var filePathCallback: ValueCallback<Array<Uri>>? = null
    private val fileChooserRequestCode = 1000

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == fileChooserRequestCode) {
            // Only one file is returned, taken from dataString. A cancelled chooser or missing
            // data gives null, which WebView treats as no selection.
            val result = if (resultCode == Activity.RESULT_OK && data != null) {
                val dataString = data.dataString
                if (dataString != null) arrayOf(Uri.parse(dataString)) else null
            } else {
                null
            }
            filePathCallback?.onReceiveValue(result)
            // Cleared so that a later result can't reach a callback that was already answered.
            filePathCallback = null
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ImmersionBar.with(this)
            .statusBarColor(R.color.bg_activity)
            .statusBarDarkFont(true)
            .init()
    }

    override fun onDestroy() {
        // The history is cleared and the page is blanked and paused before the view is destroyed,
        // all ahead of super.onDestroy while binding is still usable.
        binding.webView.run {
            clearHistory()
            loadUrl("about:blank")
            onPause()
            removeAllViews()
            destroy()
        }
        super.onDestroy()
    }

    override fun inflateBinding(inflater: LayoutInflater): ActivityWebBinding {
        return ActivityWebBinding.inflate(layoutInflater)
    }

    override fun initView() {
        // Every key is optional. Without the bundle, the defaults stay: no url, empty titles,
        // going back supported and no cookie sync.
        intent.getBundleExtra("key_bundle")?.let {
            url = it.getString("key_url")
            title = it.getString("key_title", "")
            rightTitle = it.getString("key_right_title", "")
            rightUrl = it.getString("key_right_url", "")
            rightColor = it.getInt("key_right_color", R.color.color_primary)
            supportGoBack = it.getBoolean("key_support_go_back", true)
            syncLoginStatus = it.getBoolean("key_sync_login_status", false)
        }

        binding.toolbar.setTitleText(title)
        // The right area is shown only when a right title is given.
        if (rightTitle.isNotEmpty()) {
            binding.toolbar.setRightVisibility(View.VISIBLE)
            binding.toolbar.setRightText(rightTitle)
            binding.toolbar.setRightTextColor(rightColor)
            binding.toolbar.titleClickListener = {
                lifecycleScope.launch {
                    WebUtil.openWebPage(WeakReference(this@WebActivity), rightTitle, rightUrl)
                }
            }
        }

        // Sync login cookies only when requested and a url is present, before the page loads
        val syncUrl = url.takeIf {
            syncLoginStatus && !it.isNullOrEmpty()
        }
        if (syncUrl != null) {
            // Cookies, including third-party ones for this WebView, are accepted before
            // syncLoginCookie writes the login cookies.
            CookieManager.getInstance().setAcceptCookie(true)
            CookieManager.getInstance().setAcceptThirdPartyCookies(binding.webView, true)
            AgentWebCookie.syncLoginCookie(syncUrl)
        }

        val validUrl = url
        if (validUrl != null) {
            // load url
            val token =
                URLEncoder.encode(
                    MMKVManagerCore.decodeString("access_token", ""),
                    StandardCharsets.UTF_8.toString()
                )
            val urlWithToken = if (!isAppHost(validUrl)) {
                validUrl
            } else if (validUrl.contains("?")) {
                "$validUrl&token=$token"
            } else {
                "$validUrl?token=$token"
            }
            binding.webView.loadUrl(urlWithToken)
        }
        binding.webView.settings.apply {
            javaScriptEnabled = true
            allowFileAccess = true
            allowContentAccess = true
            domStorageEnabled = true
        }
        binding.webView.setBackgroundColor(Color.WHITE)
        binding.webView.webChromeClient = object : WebChromeClient() {
            override fun onShowFileChooser(
                webView: WebView?,
                filePathCallback: ValueCallback<Array<Uri>>,
                fileChooserParams: FileChooserParams
            ): Boolean {
                // An earlier pending request is answered with null first, so WebView isn't left
                // waiting, and then the new callback replaces it.
                this@WebActivity.filePathCallback?.onReceiveValue(null)
                this@WebActivity.filePathCallback = filePathCallback

                val intent = fileChooserParams.createIntent()
                return try {
                    startActivityForResult(intent!!, fileChooserRequestCode)
                    true
                } catch (e: ActivityNotFoundException) {
                    // If no activity can handle the intent, the callback is dropped and false
                    // tells WebView the chooser wasn't shown.
                    this@WebActivity.filePathCallback = null
                    false
                }
            }
        }
        binding.webView.webViewClient = AgentWebViewClient()

        binding.toolbar.rightClickListener = rightClickListener
        if (supportGoBack) {
            val onBackPressedCallback = object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    if (supportGoBack && binding.webView.canGoBack()) {
                        binding.webView.goBack()
                    } else {
                        finish()
                    }
                }
            }
            onBackPressedDispatcher.addCallback(this, onBackPressedCallback)
        }
    }

    /**
     * Right side area click listener.
     */
    private val rightClickListener: () -> Unit = lambda@{
        // Follows the same rule as the back callback: step back in history when possible, and
        // otherwise close.
        if (!supportGoBack || !binding.webView.canGoBack()) {
            finish()
            return@lambda
        }
        binding.webView.goBack()
    }

    private fun isAppHost(target: String): Boolean {
        val targetUri = Uri.parse(target)
        val baseUri = Uri.parse(baseUrl)
        val targetHost = targetUri.host ?: return false
        return targetUri.scheme.equals(baseUri.scheme, ignoreCase = true) &&
            targetHost.equals(baseUri.host, ignoreCase = true) &&
            targetUri.port == baseUri.port
    }

    companion object
}

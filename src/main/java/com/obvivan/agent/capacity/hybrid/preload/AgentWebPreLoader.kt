/*
 * Manages a pool of up to two AgentPreLoadWebView instances and can start loading an H5 URL into
 * one before a screen asks for it. preLoadWebView2 adds views during main-loop idle time, and
 * obtainWebView2 pops a pooled view or builds a new one, pointing its MutableContextWrapper at the
 * caller's context. recycleWebView pushes a released view back after rebasing it on the
 * application context. preLoadH5 refreshes AgentWebConfig's switch from cached config, then
 * schedules loadUrl on the pool's top view. Most paths that find the switch off destroy the pooled
 * views and empty the pool.
 */
package com.obvivan.agent.capacity.hybrid.preload

import android.content.Context
import android.content.MutableContextWrapper
import android.os.Looper
import android.util.Log
import android.view.ViewGroup
import com.obvivan.agent.bean.AppConfigInfoResp
import com.obvivan.agent.capacity.hybrid.AgentWebCookie
import com.obvivan.agent.capacity.hybrid.config.AgentWebConfig
import com.obvivan.agent.capacity.hybrid.preload.memory.AgentLowMemoryMonitor
import com.obvivan.agent.capacity.json.AgentJson
import com.obvivan.agent.capacity.vlog.VLOG
import com.obvivan.agent.tools.MMKVManagerCore
import kotlinx.serialization.builtins.nullable

/**
 * Web内容预加载
 */
internal object AgentWebPreLoader :
    IWebViewPreLoad,
    IWebResourcePreLoad {

    private val webViewPreLoadImpl: Lazy<AgentWebViewPreLoadImpl> = lazy {
        AgentWebViewPreLoadImpl()
    }

    private val resourcePreLoadImpl: Lazy<AgentWebResourcePreLoadImpl> = lazy {
        AgentWebResourcePreLoadImpl()
    }

    private val lowMemoryMonitorLazy: Lazy<AgentLowMemoryMonitor> = lazy {
        AgentLowMemoryMonitor()
    }

    fun getPreLoadImpl(): AgentWebViewPreLoadImpl {
        return webViewPreLoadImpl.value
    }

    /**
     * WebView预加载
     */
    fun preLoadWebView2(context: Context) {
        // 监听是否在低内存状态
        lowMemoryMonitorLazy.value.registerObserver(context)

        // The switch value is only logged here; views are added to the pool whether preload is on
        // or off.
        AgentWebConfig.isPreLoadEnabled.let {
            VLOG.c("AgentWebPreLoader", "preLoadWebView()-->$it", true)
        }

        getPreLoadImpl().let {
            VLOG.c(
                "AgentWebViewPreLoadImpl",
                "preLoadWebView()-->pool:${it.pool}, context:$context",
                true
            )
            if (it.pool.isFull()) {
                VLOG.c("AgentWebViewPreLoadImpl", "preLoadWebView()-->pool is full, return!", true)
                return
            }
        }

        // 在空闲时执行预加载任务
        val impl = getPreLoadImpl()
        // Queued on the calling thread's MessageQueue, so this needs a thread with a Looper.
        // Returning false removes the handler after one run, so each call adds at most one view.
        Looper.myQueue().addIdleHandler {
            val pool = impl.pool
            // The pool is checked again because other calls can fill it between queuing and the
            // idle run.
            if (!pool.isFull()) {
                // Wrapping the context lets recycleWebView later swap the base to the application
                // context without recreating the view.
                pool.getViews().push(AgentPreLoadWebView(MutableContextWrapper(context)))
            }
            false
        }
    }

    /**
     * WebView 回收：开关打开时放回复用池，否则清空复用池
     */
    fun recycleWebView(webView: AgentPreLoadWebView) {
        VLOG.c("AgentWebPreLoader", "recycleWebView()", true)
        if (AgentWebConfig.isPreLoadEnabled) {
            val impl = getPreLoadImpl()
            VLOG.c("AgentWebViewPreLoadImpl", "recycleWebView()-->pool:${impl.pool}", true)
            // When the pool already holds two views, the released view is not pooled and stays
            // untouched.
            if (impl.pool.isFull()) {
                VLOG.c("AgentWebViewPreLoadImpl", "cacheWebView()-->pool is full, return!", true)
                return
            }
            (webView.parent as? ViewGroup)?.removeAllViews()
            (webView.context as? MutableContextWrapper)?.setBaseContext(webView.context.applicationContext)
            // At this point the parent has lost every child, not only this view, and the wrapper's
            // base is the application context.
            val pool = impl.pool
            // Repeats the two-view limit from isFull, so this path never grows the pool past two.
            if (pool.getViews().size < 2) {
                pool.getViews().push(webView)
            }
            VLOG.c("AgentWebViewPreLoadImpl", "cacheWebView()-->cached WebView, pool:${impl.pool}", true)
        } else {
            // With preload off, the released view is not kept, and the existing pooled views are
            // destroyed and dropped.
            getPreLoadImpl().clearPool()
        }
    }

    /**
     * WebView复用
     */
    fun obtainWebView2(context: Context): AgentPreLoadWebView? {
        VLOG.c("AgentWebPreLoader", "obtainWebView()", true)
        AgentWebConfig.isPreLoadEnabled.let {
            if (it) {
                val impl = getPreLoadImpl()
                VLOG.c(
                    "AgentWebViewPreLoadImpl",
                    "obtainWebView()-->pool:${impl.pool}, context:$context",
                    true
                )
                // An empty pool still yields a fresh view that is not in the pool, so with the
                // switch on the caller gets a view here.
                if (impl.pool.getViews().isEmpty()) {
                    VLOG.c("AgentWebViewPreLoadImpl", "obtainWebView()-->pool is empty!", true)
                    // Wrapped in a MutableContextWrapper so the base context can be swapped on recycle.
                    return AgentPreLoadWebView(MutableContextWrapper(context))
                }
                val pool = impl.pool
                // The emptiness test repeats the one above. pop takes the most recently pushed
                // view, since the deque is used as a stack.
                val webView = if (pool.getViews().isNotEmpty()) {
                    pool.getViews().pop() as AgentPreLoadWebView
                } else {
                    null
                }
                // The reused view's wrapper is rebased on the caller's context before it is
                // returned.
                if (webView != null) {
                    VLOG.c("AgentWebViewPreLoadImpl", "obtainWebView()-->get WebView from pool~", true)
                    (webView.context as? MutableContextWrapper)?.setBaseContext(context)
                    return webView
                }
                return null
            } else {
                // With preload off, the pool is destroyed and callers get no view at all.
                getPreLoadImpl().clearPool()
                return null
            }
        }
    }

    /**
     * h5页面预加载
     */
    fun preLoadH5(url: String) {
        // An empty URL returns before any config is read, so the switch keeps its previous value.
        if (url.isEmpty()) return

        // Reads the MMKV string under app_config_h5. A missing entry gives the empty default,
        // which leads to a null config.
        val h5ConfigCache: String = MMKVManagerCore.decodeString("app_config_h5", "")
        val appConfig: AppConfigInfoResp? = try {
            if (h5ConfigCache.isNotEmpty()) {
                AgentJson.json.decodeFromString(AppConfigInfoResp.serializer().nullable, h5ConfigCache)
            } else {
                null
            }
        } catch (e: Throwable) {
            // Any decode failure is logged and treated the same as having no config.
            Log.e("AgentJson", "decode failed, str: $h5ConfigCache - ${e.message}")
            null
        }
        // A null config turns preload off, and the else branch below then clears the pool.
        AgentWebConfig.syncPreLoadSwitch(appConfig)
        VLOG.c("AgentWebPreLoader", "preLoadH5()-->open web pre load:${AgentWebConfig.isPreLoadEnabled}", true)
        if (AgentWebConfig.isPreLoadEnabled) {
            preLoadH5Internal(url)
        } else {
            clearPool()
        }
    }

    /**
     * Delegates to the impl, which destroys every pooled view and empties the deque.
     */
    fun clearPool() {
        getPreLoadImpl().clearPool()
    }

    private fun preLoadH5Internal(url: String?) {
        val openSwitch = AgentWebConfig.isPreLoadEnabled.also {
            VLOG.c("AgentWebPreLoader", "preLoadH5Internal()-->start, openSwitch:$it, url:$url", true)
        }
        if (url.isNullOrEmpty() || !openSwitch) {
            VLOG.c("AgentWebPreLoader", "preLoadH5Internal()-->end, url is empty or openSwitch closed!", true)
            return
        }

        // Runs only when the pool has a top view, so an empty pool skips both the cookie sync and
        // the preload. peek leaves the view in place, so the next obtainWebView2 pops this same
        // view with url already loading.
        peekWebView()?.let { containerPool ->
            // 先同步 Cookie
            AgentWebCookie.setCommonCookie2(url)
                .also { VLOG.c("AgentWebPreLoader", "preLoadH5()-->url:$url", true) }
            // h5页面预加载
            if (AgentWebConfig.isPreLoadEnabled) {
                resourcePreLoadImpl.value.let {
                    if (url.isNotEmpty()) {
                        // 在空闲时加载页面
                        Looper.myQueue().addIdleHandler {
                            // Runs once at the next idle moment, after the cookie for url has been
                            // set above.
                            containerPool.loadUrl(url)
                            false
                        }
                    }
                }
            } else {
                clearPool()
            }
            VLOG.c("AgentWebPreLoader", "preLoadH5Internal()-->end, success~", true)
        }

    }

    /**
     * Returns the newest pooled view without removing it, or null when the pool is empty. With
     * preload off, it clears the pool and returns null.
     */
    private fun peekWebView(): AgentPreLoadWebView? {
        val webView = if (AgentWebConfig.isPreLoadEnabled) {
            getPreLoadImpl()
                .pool
                .getViews()
                .peek() as AgentPreLoadWebView?
        } else {
            getPreLoadImpl().clearPool()
            null
        }
        VLOG.c("AgentWebPreLoader", "peekWebView()-->container is null:${webView == null}", true)
        return webView
    }

}

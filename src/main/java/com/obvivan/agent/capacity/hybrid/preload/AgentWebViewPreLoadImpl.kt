/*
 * Owns one WebContainerPool, created on first access, and can destroy and drop every view in it.
 */
package com.obvivan.agent.capacity.hybrid.preload

/**
 * WebView的预加载以及复用
 */
internal class AgentWebViewPreLoadImpl : IWebViewPreLoad {

    val pool: WebContainerPool by lazy { WebContainerPool() }

    // 销毁池中所有 WebView 并清空复用池
    fun clearPool() {
        val containerPool = pool
        if (containerPool.getViews().isNotEmpty()) {
            runCatching {
                // An exception from any destroy stops the remaining destroys but is swallowed, and
                // the deque is cleared regardless.
                containerPool.getViews().forEach { (it as AgentPreLoadWebView).destroy() }
            }
            containerPool.getViews().clear()
        }
    }

    companion object

}

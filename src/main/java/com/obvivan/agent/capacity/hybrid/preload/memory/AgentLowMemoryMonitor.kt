package com.obvivan.agent.capacity.hybrid.preload.memory

import android.content.Context
import com.obvivan.agent.capacity.hybrid.preload.AgentWebPreLoader
import com.obvivan.agent.capacity.hybrid.preload.AgentWebViewPreLoadImpl

/**
 * Carries an optional preload reference assigned from outside; null until set.
 */
internal class AgentLowMemoryMonitor {
    var preLoad: AgentWebViewPreLoadImpl? = null

    private var callbacks: AgentLowMemoryCallbacks? = null

    /**
     * Registers the low memory callbacks on the application once; later calls do nothing. Without
     * an assigned preLoad, the preloader's own pool is the one cleared.
     */
    fun registerObserver(context: Context) {
        if (callbacks != null) return
        val impl = preLoad ?: AgentWebPreLoader.getPreLoadImpl().also { preLoad = it }
        callbacks = AgentLowMemoryCallbacks(impl).also {
            context.applicationContext.registerComponentCallbacks(it)
        }
    }

    companion object
}

/*
 * Logs memory callbacks from the system and empties the preloader's WebView pool under moderate or
 * heavier memory pressure. Configuration changes and onLowMemory only log.
 */
package com.obvivan.agent.capacity.hybrid.preload.memory

import android.content.ComponentCallbacks2
import android.content.res.Configuration
import com.obvivan.agent.capacity.hybrid.preload.AgentWebViewPreLoadImpl
import com.obvivan.agent.capacity.vlog.VLOG

internal class AgentLowMemoryCallbacks(private val preLoad: AgentWebViewPreLoadImpl) : ComponentCallbacks2 {

    override fun onConfigurationChanged(newConfig: Configuration) {}

    override fun onLowMemory() {
        VLOG.info("AgentLowMemoryMonitor", "onLowMemory()", true)
    }

    override fun onTrimMemory(level: Int) {
        VLOG.info("AgentLowMemoryMonitor", "onTrimMemory()-->level:$level", true)
        when {
            // TRIM_MEMORY_BACKGROUND (40) only logs, while TRIM_MEMORY_MODERATE (60) and
            // TRIM_MEMORY_COMPLETE (80) clear the pool.
            level >= ComponentCallbacks2.TRIM_MEMORY_MODERATE -> {
                preLoad.clearPool()
            }
        }
    }
}

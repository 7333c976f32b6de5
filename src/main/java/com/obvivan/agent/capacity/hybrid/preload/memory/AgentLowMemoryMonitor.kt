package com.obvivan.agent.capacity.hybrid.preload.memory

import com.obvivan.agent.capacity.hybrid.preload.AgentWebViewPreLoadImpl

/**
 * Carries an optional preload reference assigned from outside; null until set.
 */
class AgentLowMemoryMonitor {
    var preLoad: AgentWebViewPreLoadImpl? = null

    companion object
}

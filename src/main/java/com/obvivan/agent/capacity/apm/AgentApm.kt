package com.obvivan.agent.capacity.apm

import com.apm.insight.MonitorCrash

object AgentApm {
    /**
     * The params the crash monitor reads at report time, so the user id follows the current login.
     */
    fun getVolcanoDynamicParams(): MonitorCrash.Config.IDynamicParams = AgentApmVolcanoDynamicParams()
}

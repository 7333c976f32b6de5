/*
 * Holds one engine bound to the application and one Lync channel, both built on first use.
 * sendCommand writes text over that channel, so its first call builds both.
 */
package com.obvivan.agent.capacity.vm.ali

import com.aliyun.wuying.aspsdk.aspengine.IASPEngine
import com.obvivan.agent.capacity.vm.ali.type.AliVmConfigs
import com.obvivan.agent.compose.base.agentApplication

class AliVmEngine {
    private val engineLazy = lazy { IASPEngine.Builder().build(agentApplication) }
    val lyncChannelLazy = lazy { AliVmLyncChannel() }
    internal var configs: AliVmConfigs? = null

    fun getEngine(): IASPEngine = engineLazy.value

    fun sendCommand(command: String) {
        getEngine().sendLyncMessage(lyncChannelLazy.value, command)
    }

    companion object {
    }
}

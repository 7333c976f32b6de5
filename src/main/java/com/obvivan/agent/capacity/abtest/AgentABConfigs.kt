/*
 * Copies each enabled AB item's stored string from MMKV into its Compose state the first time this
 * object is touched, then maps the game mode state to a typed mode.
 */
package com.obvivan.agent.capacity.abtest

import com.obvivan.agent.capacity.vlog.VLOG
import com.obvivan.agent.tools.MMKVManagerCore

object AgentABConfigs {
    // Restores the persisted value of every enabled AB item.
    init {
        items.filter { it.enabled }.forEach {
            // Missing entries fall back to the item's default value.
            val diskState =
                MMKVManagerCore.decodeString("agent_ab_config_${it.key}", it.defaultValue)
            it.state.value = diskState
            VLOG.log("AgentABConfigs", "loadFromDisk key=${"agent_ab_config_${it.key}"} value=$diskState", true)
        }
    }

    /**
     * Only the exact string "alpha" selects Alpha; null or anything else gives Legacy.
     */
    fun getGameMode() = if (AgentGameMode.state.value == "alpha") {
        AgentGameMode.VmGameMode.Alpha
    } else {
        AgentGameMode.VmGameMode.Legacy
    }
}

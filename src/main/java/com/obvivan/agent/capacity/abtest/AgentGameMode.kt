/*
 * Enabled AB item "agent_game", defaulting to "legacy", which AgentABConfigs maps to VmGameMode.
 */
package com.obvivan.agent.capacity.abtest

data object AgentGameMode :
    AgentABItem<String>("agent_game", true,"legacy") {
    sealed class VmGameMode {
        object Legacy : VmGameMode()
        object Alpha : VmGameMode()
    }
}

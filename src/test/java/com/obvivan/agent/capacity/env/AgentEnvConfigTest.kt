package com.obvivan.agent.capacity.env

import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

/** The env override that AgentApplication applies from the saved agent_env_key_* values. */
class AgentEnvConfigTest {
    @After
    fun reset() {
        AgentEnvConfig.envState.value = AgentEnv.Release.RELEASE
    }

    @Test
    fun overrideKeepsEnvKindAndBuildsUrlsFromTheNewHosts() {
        AgentEnvConfig.envState.value = AgentEnv.DebugTest2()
        AgentEnvConfig.envState.value = AgentEnvConfig.envState.value.copy(httpScheme = "http://", httpDomain = "localhost:8080", wsScheme = "ws://", wsDomain = "localhost:8081")

        assertTrue(AgentEnvConfig.envState.value is AgentEnv.DebugTest2)
        assertTrue(AgentEnvConfig.isDebugEnv())
        assertEquals("http://localhost:8080", AgentEnvConfig.baseUrl)
        assertEquals("ws://localhost:8081" + AgentEnvConfig.getChatWebscoketPath(), AgentEnvConfig.getChatWebscoketUrl())
    }
}

package com.obvivan.agent.compose.developer

import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import com.obvivan.agent.capacity.env.AgentEnv
import com.obvivan.agent.capacity.env.AgentEnvConfig
import com.obvivan.agent.compose.main.loggedInHome
import com.obvivan.agent.start.Device
import com.obvivan.agent.start.StubbedApplication
import com.obvivan.agent.start.Windows
import com.obvivan.agent.tools.MMKVManagerCore
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/** In a debug env, settings leads to the developer page, whose env editor stores a new domain. */
@RunWith(RobolectricTestRunner::class)
@Config(application = StubbedApplication::class)
class DeveloperTest {
    private val device = Device()

    private var domain = ""

    @After
    fun release() {
        // The store outlives the test under Robolectric; later tests' apps must find the stand-in.
        MMKVManagerCore.encodeString("agent_env_key_domain_http", domain)
        AgentEnvConfig.envState.value = AgentEnv.Release.RELEASE
    }

    @Test
    fun developerPageStoresTheNewHttpDomain() {
        val e = AgentEnvConfig.envState.value
        AgentEnvConfig.envState.value = AgentEnv.DebugTest2().copy(httpScheme = e.httpScheme, wsScheme = e.wsScheme, httpDomain = e.httpDomain, wsDomain = e.wsDomain)
        val user = device.loggedInHome()
        domain = MMKVManagerCore.decodeString("agent_env_key_domain_http", "")
        device.tap("(setting)")
        assertTrue(device.waitFor("开发者选项"))
        device.tap("开发者选项")
        assertTrue(device.waitFor("Http环境配置") && device.texts().contains(user.id))

        // The env editor's fields: http scheme, http domain, ws scheme, ws domain.
        val fields = Windows.semantics().filter { it.config.getOrNull(SemanticsActions.SetText) != null }
        fields[1].config[SemanticsActions.SetText].action!!(AnnotatedString("10.0.2.2:9000"))
        device.settle(300)
        device.tap("开发者环境")
        device.settle(500)
        assertEquals("10.0.2.2:9000", MMKVManagerCore.decodeString("agent_env_key_domain_http", ""))
    }
}

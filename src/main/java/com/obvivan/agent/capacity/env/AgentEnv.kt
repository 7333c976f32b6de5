package com.obvivan.agent.capacity.env

/**
 * Being sealed, AgentEnv can only be one of the nine subclasses below, which lets copy's when be
 * exhaustive; adding a subclass fails to compile until copy gets a matching branch. These are
 * plain classes with no equals override, so two instances with the same fields are not equal and
 * the kind should be tested with is.
 */
sealed class AgentEnv(
    val httpScheme: String,
    val wsScheme: String,
    val httpDomain: String,
    val isDebug: Boolean,
    val wsDomain: String,
) {

    /**
     * Same env kind with the given fields replaced; isDebug is kept. Fields left out keep their
     * current values, as with a data class copy.
     */
    fun copy(
        httpScheme: String = this.httpScheme,
        wsScheme: String = this.wsScheme,
        httpDomain: String = this.httpDomain,
        wsDomain: String = this.wsDomain,
    ): AgentEnv = when (this) {
        is Release -> Release(httpScheme, wsScheme, httpDomain, isDebug, wsDomain)
        is PreRelease -> PreRelease(httpScheme, wsScheme, httpDomain, isDebug, wsDomain)
        is Test2Open -> Test2Open(httpScheme, wsScheme, httpDomain, isDebug, wsDomain)
        is DebugTest2 -> DebugTest2(httpScheme, wsScheme, httpDomain, isDebug, wsDomain)
        is DebugTest3 -> DebugTest3(httpScheme, wsScheme, httpDomain, isDebug, wsDomain)
        is DebugInner0 -> DebugInner0(httpScheme, wsScheme, httpDomain, isDebug, wsDomain)
        is DebugInner1 -> DebugInner1(httpScheme, wsScheme, httpDomain, isDebug, wsDomain)
        is DebugInner2 -> DebugInner2(httpScheme, wsScheme, httpDomain, isDebug, wsDomain)
        is JiaNingTest -> JiaNingTest(httpScheme, wsScheme, httpDomain, isDebug, wsDomain)
    }

    /**
     * 远程-生产环境
     */
    class Release(
        _httpScheme: String = "https://",
        _wsScheme: String = "wss://",
        _httpDomain: String = "api.example",
        _isDebug: Boolean = false,
        _wsDomain: String = "api.example",
    ) : AgentEnv(
        httpScheme = _httpScheme,
        wsScheme = _wsScheme,
        httpDomain = _httpDomain,
        isDebug = _isDebug,
        wsDomain = _wsDomain,
    ) {
        internal companion object {
            @JvmStatic
            val RELEASE = Release()
        }
    }

    /**
     * 生产环境-预发
     */
    class PreRelease(
        _httpScheme: String = "https://",
        _wsScheme: String = "wss://",
        _httpDomain: String = "pre-api.example",
        _isDebug: Boolean = false,
        _wsDomain: String = "pre-api.example",
    ) : AgentEnv(
        httpScheme = _httpScheme,
        wsScheme = _wsScheme,
        httpDomain = _httpDomain,
        isDebug = _isDebug,
        wsDomain = _wsDomain,
    ) {
        /**
         * Shared pre-release default; like RELEASE it has isDebug false, so
         * AgentEnvConfig.isDebug() returns false while either one is selected.
         */
        internal companion object {
            @JvmStatic
            val PRE_RELEASE = PreRelease()
        }
    }

    /**
     * 测试2环境-open
     */
    class Test2Open(
        _httpScheme: String = "https://",
        _wsScheme: String = "wss://",
        _httpDomain: String = "test-open-2.example",
        _isDebug: Boolean = true,
        _wsDomain: String = "test-open-2.example",
    ) : AgentEnv(
        httpScheme = _httpScheme,
        wsScheme = _wsScheme,
        httpDomain = _httpDomain,
        isDebug = _isDebug,
        wsDomain = _wsDomain,
    ) {
        /**
         * Shared default; from this subclass on, every default has isDebug true.
         */
        internal companion object {
            @JvmStatic
            val TEST_2_OPEN = Test2Open()
        }
    }

    /**
     * debug环境
     */
    class DebugTest2(
        _httpScheme: String = "https://",
        _wsScheme: String = "wss://",
        _httpDomain: String = "test-2.example",
        _isDebug: Boolean = true,
        _wsDomain: String = "test-2.example",
    ) : AgentEnv(
        httpScheme = _httpScheme,
        wsScheme = _wsScheme,
        httpDomain = _httpDomain,
        isDebug = _isDebug,
        wsDomain = _wsDomain,
    ) {
        /**
         * Shared default; its domain is not the same as Test2Open's, so the two point at separate
         * hosts.
         */
        internal companion object {
            @JvmStatic
            val DEBUG_TEST_2 = DebugTest2()
        }
    }

    /**
     * debug环境
     */
    class DebugTest3(
        _httpScheme: String = "https://",
        _wsScheme: String = "wss://",
        _httpDomain: String = "test-open-3.example",
        _isDebug: Boolean = true,
        _wsDomain: String = "test-open-3.example",
    ) : AgentEnv(
        httpScheme = _httpScheme,
        wsScheme = _wsScheme,
        httpDomain = _httpDomain,
        isDebug = _isDebug,
        wsDomain = _wsDomain,
    ) {
        /**
         * Shared default reused by callers; calling DebugTest3() again gives a new object that is
         * not equal to this one.
         */
        internal companion object {
            @JvmStatic
            val DEBUG_TEST_3 = DebugTest3()
        }
    }

    /**
     * Debug env that uses the same host for HTTP and WebSocket; DebugInner1 and DebugInner2 follow
     * the same pattern, each with its own host.
     */
    class DebugInner0(
        _httpScheme: String = "https://",
        _wsScheme: String = "wss://",
        _httpDomain: String = "inner-0.example",
        _isDebug: Boolean = true,
        _wsDomain: String = "inner-0.example",
    ) : AgentEnv(
        httpScheme = _httpScheme,
        wsScheme = _wsScheme,
        httpDomain = _httpDomain,
        isDebug = _isDebug,
        wsDomain = _wsDomain,
    ) {
        /**
         * Shared default for DebugInner0, read from Java as a static getter.
         */
        internal companion object {
            @JvmStatic
            val DEBUG_INNER_0 = DebugInner0()
        }
    }

    class DebugInner1(
        _httpScheme: String = "https://",
        _wsScheme: String = "wss://",
        _httpDomain: String = "inner-1.example",
        _isDebug: Boolean = true,
        _wsDomain: String = "inner-1.example",
    ) : AgentEnv(
        httpScheme = _httpScheme,
        wsScheme = _wsScheme,
        httpDomain = _httpDomain,
        isDebug = _isDebug,
        wsDomain = _wsDomain,
    ) {
        /**
         * Shared default for DebugInner1, made once when its companion loads.
         */
        internal companion object {
            @JvmStatic
            val DEBUG_INNER_1 = DebugInner1()
        }
    }

    class DebugInner2(
        _httpScheme: String = "https://",
        _wsScheme: String = "wss://",
        _httpDomain: String = "inner-2.example",
        _isDebug: Boolean = true,
        _wsDomain: String = "inner-2.example",
    ) : AgentEnv(
        httpScheme = _httpScheme,
        wsScheme = _wsScheme,
        httpDomain = _httpDomain,
        isDebug = _isDebug,
        wsDomain = _wsDomain,
    ) {
        /**
         * Shared default for DebugInner2, made once when its companion loads.
         */
        internal companion object {
            @JvmStatic
            val DEBUG_INNER_2 = DebugInner2()
        }
    }

    /**
     * debug环境
     */
    class JiaNingTest(
        _httpScheme: String = "http://",
        _wsScheme: String = "ws://",
        _httpDomain: String = "203.0.113.10:8707",
        _isDebug: Boolean = true,
        _wsDomain: String = "203.0.113.10:8707",
    ) : AgentEnv(
        httpScheme = _httpScheme,
        wsScheme = _wsScheme,
        httpDomain = _httpDomain,
        isDebug = _isDebug,
        wsDomain = _wsDomain,
    ) {
        internal companion object {
            @JvmStatic
            val JIA_NING_TEST = JiaNingTest()
        }
    }
}

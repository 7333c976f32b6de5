/*
 * Initializes process-wide services at startup and reports when the app moves between foreground
 * and background. onCreate publishes this instance as the global application and initializes MMKV.
 * It then overlays the default environment with saved scheme and domain values, initializes
 * KlCore, marks the configuration ready, and preloads the WebView in the main process only. Koin
 * starts through onKoinStartup with appModule. Process-level ON_START and ON_STOP are posted as
 * BackendFrontendEvent on the default EventBus.
 */
package com.obvivan.agent.application

import android.app.Application
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner
import com.blankj.utilcode.util.ProcessUtils
import com.blankj.utilcode.util.Utils
import com.tencent.mmkv.MMKV
import com.obvivan.agent.capacity.env.AgentEnvConfig
import com.obvivan.agent.capacity.hybrid.preload.AgentWebPreLoader
import com.obvivan.agent.capacity.koin.appModule
import com.obvivan.agent.capacity.vlog.VLOG
import com.obvivan.agent.compose.base.agentApplication
import com.obvivan.agent.event.BackendFrontendEvent
import com.obvivan.agent.tools.ConfigKeys
import com.obvivan.agent.tools.Configurator
import com.obvivan.agent.tools.KlCore
import com.obvivan.agent.tools.MMKVManagerCore
import com.obvivan.agent.util.LifecycleUtils
import java.util.concurrent.atomic.AtomicBoolean
import org.greenrobot.eventbus.EventBus
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.startup.KoinStartup
import org.koin.dsl.KoinConfiguration

open class AgentApplication : Application(), KoinStartup, LifecycleObserver {

    private var initTask = AtomicBoolean(false)
    override fun onCreate() {
        super.onCreate()

        // 注册Activity生命周期回调
        LifecycleUtils.setLifecycleCallbacks(this)
        agentApplication = this

        val mmkv = MMKVManagerCore.mmkvLazy
        // Initialized before the saved environment values are read back through MMKVManagerCore
        // below.
        MMKV.initialize(this)
        VLOG.isDebug = AgentEnvConfig.isDebug()
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)

        // 用本地保存的环境配置覆盖默认环境
        val envState = AgentEnvConfig.envState
        // Each field falls back to its current value when its key is absent, so a stored ws scheme
        // alone replaces only wsScheme and keeps the other defaults.
        envState.value = envState.value.copy(
            httpScheme = MMKVManagerCore.decodeString("agent_env_key_scheme_http", envState.value.httpScheme),
            wsScheme = MMKVManagerCore.decodeString("agent_env_key_scheme_ws", envState.value.wsScheme),
            httpDomain = MMKVManagerCore.decodeString("agent_env_key_domain_http", envState.value.httpDomain),
            wsDomain = MMKVManagerCore.decodeString("agent_env_key_domain_ws", envState.value.wsDomain)
        )

        KlCore.init(this)
        // Set only after KlCore.init, so anything reading CONFIG_READY sees it after core setup.
        Configurator.configs.put(ConfigKeys.CONFIG_READY, true)

        // 仅在主进程预加载 WebView
        if (Utils.getApp().packageName == ProcessUtils.getCurrentProcessName()) {
            AgentWebPreLoader.preLoadWebView2(applicationContext)
        }
    }

    override fun onKoinStartup(): KoinConfiguration =
        KoinConfiguration {
            androidContext(this@AgentApplication)
            modules(appModule)
        }

    /**
     * Driven by the process lifecycle observer registered in onCreate, not by a single activity;
     * the flag true marks going to background.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onEnterBackground() {
        VLOG.log(TAG, "App 进入后台", true)
        EventBus.getDefault().post(BackendFrontendEvent(true))
    }

    /**
     * The flag false marks the return to foreground.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onEnterForeground() {
        VLOG.log(TAG, "App 切回前台", true)
        EventBus.getDefault().post(BackendFrontendEvent(false))
    }

    companion object {
        /**
         * 用于日志记录的标签。
         */
        private const val TAG = "AgentApplication"
    }

}

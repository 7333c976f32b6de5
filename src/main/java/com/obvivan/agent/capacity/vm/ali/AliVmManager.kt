/*
 * Drives a cloud VM session through one AliVmEngine, built on first use. serverSession copies the
 * websocket data into AliVmConfigs, starts the engine, registers a new data channel, the engine's
 * shared Lync channel and a new listener, then connects. createRenderView builds a StreamView
 * sized by orientation, binds it to that same engine and wraps it for the caller. Key events and
 * the input method switch travel as text commands over the shared Lync channel.
 */
package com.obvivan.agent.capacity.vm.ali

import android.content.Context
import android.os.Build
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.compose.foundation.gestures.Orientation
import com.aliyun.wuying.aspsdk.aspengine.AspClientType
import com.aliyun.wuying.aspsdk.aspengine.ConnectionConfig
import com.aliyun.wuying.aspsdk.aspengine.ui.StreamView
import com.aliyun.wuying.aspsdk.utils.LogUtil
import com.obvivan.agent.capacity.account.AgentAccount
import com.obvivan.agent.capacity.env.AgentEnvConfig
import com.obvivan.agent.capacity.vlog.VLOG
import com.obvivan.agent.capacity.vm.AgentVmClarityOption
import com.obvivan.agent.capacity.vm.IBaseAgentVmManager
import com.obvivan.agent.capacity.vm.LocationFetcher
import com.obvivan.agent.capacity.vm.WrapperRenderView
import com.obvivan.agent.capacity.vm.ali.type.AliVmConfigs
import com.obvivan.agent.capacity.vm.repo.VmAdbCmdRepo
import com.obvivan.agent.compose.chat2.data.VmWebsocketReceiveDataBean
import com.obvivan.agent.compose.chat2.websocket.ChatWebsocketClient
import com.obvivan.agent.compose.vm.repo.VmDeviceRepo
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class AliVmManager : IBaseAgentVmManager, KoinComponent {
    /**
     * Kept as Lazy rather than delegated, so callers go through .value. The client is resolved on
     * first use.
     */
    private val chatClientLazy = inject<ChatWebsocketClient>()
    private val deviceRepoLazy by inject<VmDeviceRepo>()
    private val adbCmdRepoLazy = inject<VmAdbCmdRepo>()

    /**
     * Every method reaches the engine through getVmEngine, so all of them share one engine, Lync
     * channel and configs.
     */
    private val engineLazy = lazy { AliVmEngine() }

    override fun serverSession(bean: VmWebsocketReceiveDataBean) {
        setupEngine(getVmEngine(), bean)
    }

    private fun setupEngine(engine: AliVmEngine, socketData: VmWebsocketReceiveDataBean) {
        val cfgs = AliVmConfigs(
            socketData.ticket,
            socketData.resourceUrl,
            socketData.resourceId,
            socketData.vmId
        )
        // Any exception from configuring, starting, registering or connecting is logged. It is
        // rethrown only in a debug environment and swallowed otherwise.
        runCatching {
            // The configs are stored first, so getStatus reports the resource id even when a later
            // step throws.
            engine.configs = cfgs

            val engineConfig = ConnectionConfig()
            engineConfig.appId = cfgs.resourceId
            engineConfig.token = cfgs.ticket
            engineConfig.clientType = AspClientType.ASP_ENGINE_CLIENT_CLOUDAPP;
            engineConfig.userName = ""
            engineConfig.host = ""

            // The engine starts before the channels and listener are registered and before
            // connect. Connect gets its own ConnectionConfig, with the resource id as appId and
            // the ticket as token.
            engine.getEngine().startEngine();

            // A new data channel and a new listener are built on each call. The Lync channel is
            // the engine's single instance, the same one sendCommand writes to.
            engine.getEngine().registerDataChannel(AliVmDataChannel())
            engine.getEngine().registerLyncChannel(engine.lyncChannelLazy.value)
            engine.getEngine().setEngineListener(AliVmEngineListener())
            engine.getEngine().connect(
                ConnectionConfig().apply {
                    appId = cfgs.resourceId
                    token = cfgs.ticket
                    clientType = AspClientType.ASP_ENGINE_CLIENT_CLOUDAPP;
                    userName = ""
                    host = ""
                },
            )
        }.exceptionOrNull()?.let {
            VLOG.exception("AliVmEngine", "init error: ${it.message}", it)
            if (AgentEnvConfig.isDebugEnv()) {
                throw it
            }
        }
    }

    override fun setClarity(option: AgentVmClarityOption) {
    }

    override fun startLocation() {
        LocationFetcher.requestLocation { }
    }

    /**
     * Sends the input method command to the VM. It then records the same text, prefixed with "$ ",
     * by assigning a new list with it appended to the repo's command list.
     */
    override fun onVmStarting() {
        getVmEngine().sendCommand("ime set com.sohu.inputmethod.sogou/.SogouIME")
        val cmd = "$ ime set com.sohu.inputmethod.sogou/.SogouIME"
        val commands = adbCmdRepoLazy.value.commandList
        commands.value = commands.value + cmd
    }

    override fun openCamera() {
        getVmEngine().getEngine().resume()
    }

    override fun resume() {
    }

    /**
     * Returns the resource id of the configs last stored by setupEngine, or an empty string if
     * none are stored.
     */
    override fun getStatus(): String {
        return getVmEngine().configs?.resourceId.orEmpty()
    }

    override fun initSession(bean: VmWebsocketReceiveDataBean) {
        val data = ""
        chatClientLazy.value.sendClientSession(data)
    }

    /**
     * The timeout value is not used. The start-VM message is sent only when the account config's
     * vmInit flag is set.
     */
    override fun setIdleTimeout(idleTimeout: Long) {
        if (AgentAccount.config2.vmInit) {
            chatClientLazy.value.sendStartVm()
        }
    }

    /**
     * A new StreamView is created on every call and bound to the one shared engine.
     */
    override fun createRenderView(
        context: Context,
        orientation: Orientation,
        touchable: Boolean,
    ): WrapperRenderView {
        val streamView = StreamView(context)

        streamView.engineDelegate.also {
            val isHongHeScreen = Build.MANUFACTURER.contains("XBH")
            if (isHongHeScreen) {
                LogUtil.logInfo("AspEngineUtils", "isHongHeScreen")
            }
            // The flag is set false and handed to setMicEnabled, so the microphone is turned off.
            // If the view has no engine yet, the call is skipped.
            it.hongHeScreen = false
            streamView.engine?.setMicEnabled(it.hongHeScreen)

            if (streamView.groupController != null) throw NullPointerException()
        }

        val scale = StreamView.ScaleType.FIT_STREAM_CONTENT
        LogUtil.logInfo("StreamView", ("scaleStreamVideo as " + scale))
        // updateScale runs only when the scale differs, and scaleType is assigned afterwards
        // either way.
        if (streamView.scaleType != scale) {
            streamView.updateScale(scale)
        }
        streamView.scaleType = scale
        // Width and height swap with orientation: horizontal asks for 1920x1080 and vertical for
        // 1080x1920.
        when (orientation) {
            Orientation.Horizontal ->
                streamView.setRemoteResolution(1920, 1080)

            Orientation.Vertical ->
                streamView.setRemoteResolution(1080, 1920)
        }

        streamView.engineDelegate.also {
            // Translation is disabled and the language is set on the delegate and, when present,
            // on the engine, all before bindEngine.
            it.setTranslateEnabled(false)
            it.language = "Android"
            streamView.engine?.also { engine ->
                engine.setLanguage("Android")

                if (streamView.groupController != null) throw NullPointerException()
            }
        }
        streamView.bindEngine(getVmEngine().getEngine())

        val renderView = WrapperRenderView(context)
        renderView.layoutParams =
            FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT
            )
        (streamView.parent as ViewGroup?)?.removeView(streamView)
        // The stream view was detached from any earlier parent just above, because an Android view
        // can have only one parent. The wrapper fills its container.
        renderView.setRenderView(streamView)
        renderView.setTouchable(touchable)
        return renderView
    }

    override fun attachRenderView(
        renderView: WrapperRenderView,
        touchable: Boolean,
    ) {
    }

    override fun hasLocationPermission(): Boolean {
        return LocationFetcher.hasLocationPermission()
    }

    override fun release() {
    }

    override fun serverSessionError() {
    }

    override fun sendKeyEvent(keyCode: Int) {
        // Only three key codes are mapped to input keyevent commands, and any other code is
        // ignored.
        when (keyCode) {
            //  全局菜单键
            139-> {
                getVmEngine().sendCommand("input keyevent KEYCODE_APP_SWITCH")
            }
            // 返回键
            158-> {
                getVmEngine().sendCommand("input keyevent KEYCODE_BACK")
            }
            // 主页键
            172-> {
                getVmEngine().sendCommand("input keyevent KEYCODE_HOME")
            }
        }
    }

    /**
     * Builds the AliVmEngine on first call. Its inner IASPEngine is built later, on its own first
     * use.
     */
    fun getVmEngine() = engineLazy.value

    companion object {
    }
}

/*
 * Runs one cloud-phone streaming session through the Tencent TCR SDK and ties it to the chat
 * websocket. initSession stores the vm id and initializes the SDK on first use. It then builds a
 * TcrSession whose observer completes a deferred with the client session string, and sends that
 * string over the websocket. serverSession later starts that session with the server's reply.
 * Render views, clarity, camera, keys and location all act on the current mTcrSession, and every
 * such call does nothing while it is null. All state lives in this singleton, is changed mostly
 * from main-thread coroutines, and is cleared by releaseSession, which also stops the proxy
 * service.
 */
package com.obvivan.agent.capacity.vm.tencent

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Bundle
import android.view.ViewGroup
import androidx.compose.foundation.gestures.Orientation
import com.tencent.tcr.sdk.api.TcrSdk
import com.tencent.tcr.sdk.api.TcrSession
import com.tencent.tcr.sdk.api.TcrSessionConfig
import com.tencent.tcr.sdk.api.AsyncCallback
import com.tencent.tcr.sdk.api.view.MobileTouchListener
import com.tencent.tcr.sdk.api.view.TcrRenderView
import com.obvivan.agent.base.compose.SwitchLambda
import com.obvivan.agent.capacity.account.AgentAccount
import com.obvivan.agent.capacity.tracker.AgentTracker
import com.obvivan.agent.capacity.vlog.VLOG
import com.obvivan.agent.capacity.vm.AgentVmClarityConstant
import com.obvivan.agent.capacity.vm.AgentVmClarityOption
import com.obvivan.agent.capacity.vm.IBaseAgentVmManager
import com.obvivan.agent.capacity.vm.LocationFetcher
import com.obvivan.agent.capacity.vm.WrapperRenderView
import com.obvivan.agent.capacity.vm.repo.VmAdbCmdRepo
import com.obvivan.agent.capacity.vm.tencent.bean.TencentVmBitrate
import com.obvivan.agent.capacity.vm.tencent.proxy.ProxyService
import com.obvivan.agent.compose.base.agentApplication
import com.obvivan.agent.compose.chat2.data.VmWebsocketReceiveDataBean
import com.obvivan.agent.compose.chat2.websocket.ChatWebsocketClient
import com.obvivan.agent.compose.vm.repo.VmDeviceRepo
import com.obvivan.agent.tools.KlCore
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

object TencentVmManager : KoinComponent, IBaseAgentVmManager {

    /** SDK 是否已完成全局初始化（幂等守卫） */
    val initialized = AtomicBoolean(false)

    /**
     * Replaced by each createClientSession and nulled by releaseSession; every other use goes
     * through a safe call.
     */
    var mTcrSession: TcrSession? = null
    var mRenderView: TcrRenderView? = null
    /**
     * Cleared in releaseSession; the lifecycle callbacks pause or resume streaming only while it
     * is true.
     */
    var isConnected: Boolean = false

    /**
     * Koin lazies, resolved on first access through the getters below.
     */
    private val chatClient: Lazy<ChatWebsocketClient> = inject()
    private val deviceRepo: Lazy<VmDeviceRepo> = inject()
    private val adbCmdRepo: Lazy<VmAdbCmdRepo> = inject()

    fun getDeviceRepo(): VmDeviceRepo = deviceRepo.value

    internal fun getChatClient(): ChatWebsocketClient = chatClient.value

    /**
     * Flags are cleared first, then the session and then the view are released and nulled, so
     * later safe calls become no-ops. The proxy stop always runs because proxyEnabled is a
     * constant true.
     */
    internal fun releaseSession() {
        VLOG.e(TencentVmManager::class.java.simpleName, "release()", true)
        isConnected = false
        active = false
        mTcrSession?.release()
        mTcrSession = null
        mRenderView?.release()
        mRenderView = null
        if (proxyEnabled) {
            ProxyService.stop(KlCore.appContext)
        }
    }

    /**
     * 18000 * 1000 = 18,000,000. setIdleTimeout replaces it only with a positive value, and a new value
     * applies only to sessions built later in createClientSession.
     */
    private var idleThreshold: Long = 18000 * 1000L

    /**
     * session init
     */
    private suspend fun initSdk(): Boolean {
        // Registered each time initSdk runs, which createClientSession does only while initialized
        // is false.
        agentApplication.registerActivityLifecycleCallbacks(
            object : Application.ActivityLifecycleCallbacks {
                override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}

                override fun onActivityDestroyed(activity: Activity) {}

                override fun onActivityPaused(activity: Activity) {}
                override fun onActivityResumed(activity: Activity) {
                    VLOG.e(
                        TencentVmManager::class.java.simpleName,
                        "onActivityResumed isConnected = $isConnected, this = ${activity.localClassName}",
                        true
                    )
                    if (isConnected) {
                        // Matching on localClassName means only the startup activity's stop and
                        // resume affect the stream; other activities leave it untouched.
                        if (activity.localClassName.contains("ComposeStartupActivity")) {
                            mTcrSession?.resumeStreaming()
                            // The proxy is restarted only after an address has been recorded; an
                            // empty proxyAddress skips it.
                            if (proxyEnabled && proxyAddress.isNotEmpty()) {
                                ProxyService.start2(KlCore.appContext, proxyAddress)
                            }
                        }
                    }
                }

                override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

                override fun onActivityStarted(activity: Activity) {}

                override fun onActivityStopped(activity: Activity) {
                    VLOG.e(
                        TencentVmManager::class.java.simpleName,
                        "onActivityStopped isConnected = $isConnected this = \$${activity.localClassName}",
                        true
                    )
                    if (isConnected) {
                        if (activity.localClassName.contains("ComposeStartupActivity")) {
                            mTcrSession?.pauseStreaming()
                        }
                    }
                }

            })

        // Bridges the SDK's async init into this suspend function. On failure it resolves false
        // and leaves initialized unset, so the next createClientSession tries init again.
        val deferred = CompletableDeferred<Boolean>()
        TcrSdk.getInstance().setLogger(TcrLoggerProxy)
        TcrSdk.getInstance().init(agentApplication, null, object : AsyncCallback<Void?> {

            override fun onFailure(errorCode: Int, errorMsg: String) {
                deferred.complete(false)
            }

            override fun onSuccess(response: Void?) {
                initialized.set(true)
                deferred.complete(true)
            }
        })

        // Suspends until one of the two callbacks above fires.
        val initSuccess = deferred.await()

        AgentTracker("tcr_vm_session_init")
            .apply { putParam(initSuccess, "is_success") }
            .track()

        return initSuccess
    }

    /**
     * Helper：用 CompletableDeferred 包装 createClientSession 回调，
     */
    private suspend fun createClientSession(): String {
        VLOG.e(TencentVmManager::class.java.simpleName, "createClientSession mTcrSession = $mTcrSession  isConnected = $isConnected", true)
        // Completed here with "" on init failure or a null session, and otherwise by the
        // TencentSessionObserver it is handed to.
        val deferred = CompletableDeferred<String>()

        // Runs on the main thread
        withContext(Dispatchers.Main) {
            // The old view and session are released before the new session is built but are not
            // nulled here; mTcrSession is overwritten below.
            mRenderView?.release()
            mTcrSession?.release()
            if (!initialized.get()) {
                val success = initSdk()
                if (!success) {
                    // An empty string marks failure, and initSession still sends it over the
                    // websocket.
                    deferred.complete("")
                    return@withContext
                }
            }
            // idleThreshold is read only at build time, so a new value from setIdleTimeout affects
            // only sessions created after it.
            val config = TcrSessionConfig.builder()
                .observer(TencentSessionObserver(deferred, this))
                .idleThreshold(idleThreshold)
                .build()
            mTcrSession = TcrSdk.getInstance().createTcrSession(config)

            AgentTracker("tcr_vm_client_session_create")
                .apply { putParam(mTcrSession != null, "is_success") }
                .track()

            // Without this, a null session would leave nothing in this method to complete the
            // deferred.
            if (mTcrSession == null) {
                deferred.complete("")
            }
        }
        // Awaited after leaving the main-thread block; it waits for as long as the observer takes
        // to complete it.
        return deferred.await()
    }

    /**
     * Always true, so the proxy checks elsewhere depend only on proxyAddress.
     */
    internal val proxyEnabled: Boolean = true
    var proxyAddress: String = ""

    var active: Boolean = true

    private var vmId = ""

    // Times of recent server session errors; serverSessionError() stops retrying while 3 or more are kept
    private val sessionErrorTimes = mutableListOf<Long>()

    /**
     * Records the vm id and sends a fresh client session over the websocket.
     */
    override fun initSession(bean: VmWebsocketReceiveDataBean) {
        vmId = bean.vmId
        if (vmId.isNotEmpty()) {
            VLOG.e(TencentVmManager::class.java.simpleName, "vm_id = $vmId", true)
        }
        // The string is sent whatever it is, including "" when the SDK or session could not be
        // created.
        MainScope().launch {
            getChatClient().sendClientSession(createClientSession())
        }
    }

    override fun serverSession(bean: VmWebsocketReceiveDataBean) {
        val serverSession = bean.serverSession
        VLOG.e(TencentVmManager::class.java.simpleName, "setServerSession  isConnected = $isConnected", true)
        // runCatching swallows any exception from start. When no session exists, the server
        // session is silently dropped.
        MainScope().launch(Dispatchers.Main) {
            runCatching {
                mTcrSession?.let {
                    val success = it.start(serverSession)
                    AgentTracker("tcr_vm_session_start")
                        .apply { putParam(success, "is_success") }
                        .apply { putParam(vmId, "vm_id") }
                        .track()
                    if (!success) {
                        VLOG.w(TencentVmManager::class.java.simpleName, "start session failed", true)
                    }
                }
            }
        }
    }

    override fun createRenderView(
        context: Context,
        orientation: Orientation,
        touchable: Boolean
    ): WrapperRenderView {
        // The old view is detached from its parent before release, so it does not stay in a view
        // hierarchy.
        mRenderView?.let {
            if (it.parent != null) {
                (it.parent as? ViewGroup)?.removeView(it)
            }
            it.release()
        }
        mTcrSession?.let {
            // A TEXTURE view is bound to the current session. Touches are forwarded to the session
            // only when touchable is true.
            mRenderView = TcrSdk.getInstance().createTcrRenderView(
                context, it, TcrRenderView.TcrRenderViewType.TEXTURE
            )?.also { view ->
                if (touchable) view.setOnTouchListener(MobileTouchListener(it))
            }
            mRenderView?.setVideoScaleType(TcrRenderView.ScaleType.SCALE_ASPECT_FILL)
        }

        return WrapperRenderView(context).apply {
            // -1 is MATCH_PARENT, so the wrapper fills its parent in both directions.
            layoutParams = android.widget.FrameLayout.LayoutParams(-1, -1)
            mRenderView?.let { setRenderView(it) }
        }
    }

    override fun hasLocationPermission(): Boolean {
        return LocationFetcher.hasLocationPermission()
    }

    override fun setClarity(option: AgentVmClarityOption) {
        // Each clarity maps to a bitrate range that touches no other range; for example, HD gives
        // 6001 to 10000. Any other option yields null and returns below with no change.
        val selected = when (option) {
            is AgentVmClarityConstant.LQ -> TencentVmBitrate(1000, 3000)
            is AgentVmClarityConstant.SD -> TencentVmBitrate(3001, 6000)
            is AgentVmClarityConstant.HD -> TencentVmBitrate(6001, 10000)
            is AgentVmClarityConstant.FHD -> TencentVmBitrate(10001, 15000)
            else -> null
        }
        selected ?: return
        // The callbacks only log; a failure leaves the previous profile in place.
        mTcrSession?.setRemoteVideoProfile(60, selected.minBitrate, selected.maxBitrate, object : AsyncCallback<String?> {
            override fun onFailure(errorCode: Int, errorMsg: String) {
                VLOG.e(
                    TencentVmManager::class.java.simpleName,
                    "processClarity()-->failure, errorCode" + errorCode + ", errorMsg:" + errorMsg,
                    true
                )
            }

            override fun onSuccess(response: String?) {
                VLOG.e(
                    TencentVmManager::class.java.simpleName,
                    "processClarity()-->success, response:" + response,
                    true
                )
            }
        })
    }

    override fun openCamera() {
        // Local video is enabled before its capture profile is set.
        mTcrSession?.setEnableLocalVideo(true)
        mTcrSession?.setLocalVideoProfile(480, 640, 30, 200, 1000, true)
    }

    override fun resume() {
        // Resuming asks the server over the websocket to start the vm. It does not resume the
        // local stream.
        getChatClient().sendStartVm()
    }

    override fun startLocation() {
        // Each fix goes on to the cloud phone's motion sensor.
        LocationFetcher.requestLocation { SwitchLambda(18).invoke(it) }
    }

    override fun setIdleTimeout(idleTimeout: Long) {
        // The start request goes out only when the account config's vmInit flag is set.
        if (AgentAccount.config2.vmInit) {
            getChatClient().sendStartVm()
        }
        VLOG.e(TencentVmManager::class.java.simpleName, "idleTimeout = $idleTimeout", true)
        // Only positive values replace the threshold; for example, 0 or -1 keeps 18,000,000.
        if (idleTimeout > 0) {
            idleThreshold = idleTimeout
        }
    }

    override fun onVmStarting() {
        getChatClient().checkWebsocketState()
        val repo = adbCmdRepo.value
        // A shell-prefixed command to set the cloud phone's input method, queued with the repo's
        // other adb commands.
        val cmd = "\$ " + "ime set com.sohu.inputmethod.sogou/.SogouIME"
        // Appends by assigning a new list to value instead of changing the current list in place.
        repo.commandList.value = repo.commandList.value + cmd
    }

    override fun release() {
        releaseSession()
    }

    override fun attachRenderView(
        wrapper: WrapperRenderView,
        touchable: Boolean
    ) {
        wrapper.removeAllViews()
        mRenderView?.release()
        mTcrSession?.let {
            mRenderView = TcrSdk.getInstance().createTcrRenderView(wrapper.context, it, TcrRenderView.TcrRenderViewType.TEXTURE)?.also { view ->
                if (touchable) view.setOnTouchListener(MobileTouchListener(it))
            }
            mRenderView?.let { view ->
                wrapper.setRenderView(view)
            }
        }
    }

    override fun sendKeyEvent(keyCode: Int) {
        // A press followed by a release sends one complete keystroke.
        mTcrSession?.keyboard?.onKeyboard(keyCode, true)
        mTcrSession?.keyboard?.onKeyboard(keyCode, false)
    }

    /**
     * Returns the vm id, which is empty until initSession receives one.
     */
    override fun getStatus() = vmId

    override fun serverSessionError() {
        // SDK 回调在主线程，sessionErrorTimes/sendClientSession 全部在协程同一线程操作（单线程串行）。
        // get fresh ClientSession and send
        MainScope().launch {
            val now = System.currentTimeMillis()
            sessionErrorTimes.removeAll { it == 0L }
            // Each successful resend below adds one timestamp and only zero entries are removed,
            // so after three recorded errors every later serverSessionError() returns here without sending a
            // new client session.
            if (sessionErrorTimes.size >= 3) return@launch
            // A fresh client session is sent first. The error is tracked and its time recorded
            // only after the send call returns.
            getChatClient().sendClientSession(createClientSession())
            AgentTracker("server_session_error").track()
            sessionErrorTimes.add(now)
        }
    }

}

/*
 * Receives TCR session callbacks through one onEvent method and turns each event into changes on
 * the shared TencentVmManager singleton and its device repository. These changes cover connection
 * flags, device state, connect count, latency, camera actions and starting or stopping the proxy
 * service. Each branch casts data to the type that event is expected to carry, so a payload of
 * another type throws ClassCastException. The caller awaits completion to learn the VM id.
 */
package com.obvivan.agent.capacity.vm.tencent

import android.util.Log
import com.tencent.tcr.sdk.api.TcrSession
import com.tencent.tcr.sdk.api.data.StatsInfo
import com.obvivan.agent.base.compose.SwitchLambda
import com.obvivan.agent.capacity.json.AgentJson
import com.obvivan.agent.capacity.tracker.AgentTracker
import com.obvivan.agent.capacity.vlog.VLOG
import com.obvivan.agent.capacity.vm.LocationFetcher
import com.obvivan.agent.capacity.vm.tencent.bean.Camera
import com.obvivan.agent.capacity.vm.tencent.proxy.ProxyService
import com.obvivan.agent.compose.ui.showConnectionStateToast
import com.obvivan.agent.compose.vm.type.VmAction
import com.obvivan.agent.compose.vm.type.VmDeviceState
import com.obvivan.agent.tools.KlCore
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.update
import kotlinx.serialization.builtins.nullable

/**
 * Maps SDK session events onto TencentVmManager state; completion takes the VM id from STATE_INITED,
 * or is completed by any unhandled event.
 */
class TencentSessionObserver(
    val completion: CompletableDeferred<String>,
    val scope: CoroutineScope,
) : TcrSession.Observer {
    /**
     * A null event falls through to the else branch, which completes the deferred with an empty
     * string.
     */
    override fun onEvent(event: TcrSession.Event?, data: Any?) {
        when (event) {
            TcrSession.Event.STATE_INITED -> {
                // The unchecked cast runs before complete, so a non-String payload throws and
                // leaves completion unset.
                val vmId = data as String
                completion.complete(vmId)
            }

            TcrSession.Event.STATE_CONNECTED -> {
                VLOG.debug("TencentVmManager", "VM_CONNECTED", true)
                TencentVmManager.isConnected = true
                TencentVmManager.active = true
                // The state moves to Ready only when it is not already Running, so a connect while
                // Running keeps the device Running.
                if (TencentVmManager.getDeviceRepo().state !is VmDeviceState.Running) {
                    TencentVmManager.getDeviceRepo().updateState(VmDeviceState.Ready)
                }

                val tracker = AgentTracker("get_cloudphone_result")
                tracker.putParam(true, "is_success")
                tracker.track()

                // A location request starts on every successful connection, not only the first.
                LocationFetcher.requestLocation { SwitchLambda(18).invoke(it) }

                // count each successful connection
                val stateMessage = TencentVmManager.getDeviceRepo().stateMessage
                // The new value is computed before update and the lambda ignores its input, so for
                // example 3 becomes 4. A concurrent change made between the read and the update
                // would be overwritten.
                val connectCount = stateMessage.connectCount.value + 1
                stateMessage.connectCount.update { connectCount }
            }

            TcrSession.Event.STATE_RECONNECTING -> {
                VLOG.debug("TencentVmManager", "VM_RECONNECTING", true)
            }

            TcrSession.Event.STATE_CLOSED -> {
                VLOG.debug("TencentVmManager", "VM_CLOSED Reason = $data", true)
                TencentVmManager.isConnected = false
                // The toast and chat teardown happen only when the manager was active and the
                // close reason is not 104005. With that reason, only the flag and device state
                // change.
                if (TencentVmManager.active && data != 104005) {
                    showConnectionStateToast(TencentVmManager.getChatClient().websocketState, false)
                    // Skips disconnect when the websocket is already disconnecting, so teardown is
                    // not started twice.
                    if (!TencentVmManager.getChatClient().websocketState.disconnecting()) {
                        TencentVmManager.getChatClient().disconnect()
                    }
                }
                // Runs on every close, whatever the reason or the active flag.
                TencentVmManager.getDeviceRepo().updateState(VmDeviceState.Disconnect)
            }

            TcrSession.Event.CLIENT_IDLE -> {
                VLOG.debug("TencentVmManager", "VM_IDLE", true)
                // The session is released first; then the state becomes Disconnect, and the chat
                // client reconnects unless its websocket is already disconnecting.
                TencentVmManager.releaseSession()
                TencentVmManager.getDeviceRepo().updateState(VmDeviceState.Disconnect)
                showConnectionStateToast(TencentVmManager.getChatClient().websocketState, false)
                if (TencentVmManager.getChatClient().websocketState.disconnecting()) {
                    return
                }
                TencentVmManager.getChatClient().reconnect()
            }

            TcrSession.Event.CAMERA_STATUS_CHANGED -> {
                val str = data as String
                val camera: Camera? = try {
                    // An empty payload gives null without decoding, and the nullable serializer
                    // also lets a JSON null decode to null.
                    if (str.isNotEmpty()) {
                        AgentJson.json.decodeFromString(Camera.serializer().nullable, str)
                    } else {
                        null
                    }
                } catch (e: Throwable) {
                    Log.e("AgentJson", "decode failed, str: $str - ${e.message}")
                    null
                }
                VLOG.debug("TencentVmManager", "camera.status = ${camera?.status}", true)
                when (camera?.status) {
                    "open_front", "open_back" -> {
                        // This return exits onEvent, so an open request is ignored while there is
                        // no session.
                        if (TencentVmManager.mTcrSession == null) return
                        TencentVmManager.getDeviceRepo().postAction(VmAction.OpenCamera)
                    }

                    "close" -> {
                        VLOG.debug("TencentVmManager", "closeCamera", true)
                        // Closing turns local video off directly on the session, whereas opening
                        // goes through a posted action.
                        TencentVmManager.mTcrSession?.setEnableLocalVideo(false)
                    }
                }
            }

            TcrSession.Event.PROXY_RELAY_AVAILABLE -> {
                VLOG.debug("TencentVmManager", "PROXY_RELAY_AVAILABLE", true)
                // The relay address is stored and the proxy started only when proxying is enabled;
                // otherwise the proxy service is stopped.
                if (TencentVmManager.proxyEnabled) {
                    TencentVmManager.proxyAddress = data as String
                    ProxyService.start2(
                        KlCore.appContext,
                        TencentVmManager.proxyAddress
                    )
                } else {
                    ProxyService.stop(KlCore.appContext)
                }
            }

            TcrSession.Event.CLIENT_STATS -> {
                val info = data as StatsInfo
                VLOG.debug("TencentVmManager", "CLIENT_STATS rtt: ${info.rtt}, fps: ${info.fps} ", false)
                val repo = TencentVmManager.getDeviceRepo()
                val rtt = info.rtt
                // Only rtt is kept, as latency; fps is only logged.
                repo.stateMessage.vmLatency.update { rtt }
            }

            else -> {
                // complete has effect only once, so a later STATE_INITED cannot replace this value.
                completion.complete("")
            }
        }
    }
}

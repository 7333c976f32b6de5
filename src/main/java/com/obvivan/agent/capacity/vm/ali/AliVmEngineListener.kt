package com.obvivan.agent.capacity.vm.ali

import com.aliyun.wuying.aspsdk.aspengine.IASPEngineListener
import com.obvivan.agent.capacity.tracker.AgentTracker
import com.obvivan.agent.capacity.vlog.VLOG
import com.obvivan.agent.compose.vm.repo.VmDeviceRepo
import com.obvivan.agent.compose.vm.type.VmDeviceState
import kotlinx.coroutines.flow.update
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * A new listener is built on every engine setup; the repo is injected only on first use.
 * The engine's connection sets the device state as the Tencent session's does.
 */
class AliVmEngineListener : IASPEngineListener, KoinComponent {
    private val deviceRepoLazy by inject<VmDeviceRepo>()

    override fun onConnectionSuccess(connectionId: Int) {
        VLOG.debug("AliVmEngine", "VM_CONNECTED $connectionId", true)
        // A Running device keeps its state on reconnect; any other state becomes Ready.
        if (deviceRepoLazy.state !is VmDeviceState.Running) {
            deviceRepoLazy.updateState(VmDeviceState.Ready)
        }
        AgentTracker("get_cloudphone_result").apply { putParam(true, "is_success") }.track()
        deviceRepoLazy.stateMessage.connectCount.update { it + 1 }
    }

    override fun onConnectionFailure(errorCode: Int, errorMsg: String?) {
        VLOG.debug("AliVmEngine", "VM_CONNECT_FAILED $errorCode $errorMsg", true)
        deviceRepoLazy.updateState(VmDeviceState.Disconnect)
    }

    override fun onDisconnected(reason: Int) {
        VLOG.debug("AliVmEngine", "VM_CLOSED Reason = $reason", true)
        deviceRepoLazy.updateState(VmDeviceState.Disconnect)
    }

    companion object {
    }
}

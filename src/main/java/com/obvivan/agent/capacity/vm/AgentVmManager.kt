package com.obvivan.agent.capacity.vm

import android.content.Context
import androidx.compose.foundation.gestures.Orientation
import com.obvivan.agent.capacity.abtest.AgentVmType
import com.obvivan.agent.capacity.vm.ali.AliVmManager
import com.obvivan.agent.capacity.vm.tencent.TencentVmManager
import com.obvivan.agent.compose.chat2.data.VmWebsocketReceiveDataBean

/**
 * Forwards every call to the Tencent or Ali manager, picked by the AB config "vm_type" on first
 * use. reset() releases the picked manager, so the next call picks again.
 */
class AgentVmManager : IBaseAgentVmManager {

    private var delegate: IBaseAgentVmManager? = null

    /**
     * Only the exact string "tencent" selects Tencent, which is also the default. Any other value
     * falls back to Ali.
     */
    private fun manager(): IBaseAgentVmManager = delegate ?: (
        if ((AgentVmType.state.value ?: AgentVmType.defaultValue) == "tencent") TencentVmManager else AliVmManager()
    ).also { delegate = it }

    override fun getStatus(): String = manager().getStatus()

    override fun createRenderView(context: Context, orient: Orientation, initialEnableTouch: Boolean): WrapperRenderView =
        manager().createRenderView(context, orient, initialEnableTouch)

    override fun attachRenderView(view: WrapperRenderView, initialEnableTouch: Boolean) =
        manager().attachRenderView(view, initialEnableTouch)

    override fun startLocation() = manager().startLocation()

    override fun stopLocation() = manager().stopLocation()

    override fun refreshLocation() = manager().refreshLocation()

    override fun hasLocationPermission(): Boolean = manager().hasLocationPermission()

    override fun openCamera() = manager().openCamera()

    override fun resume() = manager().resume()

    override fun onVmUnStart() = manager().onVmUnStart()

    override fun onVmStarting() = manager().onVmStarting()

    override fun release() = manager().release()

    /** 清除上一轮 vm 任务实例：释放当前 manager，下次调用按最新的 vm_type 重新选择 */
    override fun reset() {
        delegate?.release()
        delegate = null
    }

    override fun sendKeyEvent(keyCode: Int) = manager().sendKeyEvent(keyCode)

    override fun setClarity(clarity: AgentVmClarityOption) = manager().setClarity(clarity)

    override fun setIdleTimeout(idleTimeout: Long) = manager().setIdleTimeout(idleTimeout)

    override fun initSession(data: VmWebsocketReceiveDataBean) = manager().initSession(data)

    override fun serverSession(data: VmWebsocketReceiveDataBean) = manager().serverSession(data)

    override fun serverSessionError() = manager().serverSessionError()
}

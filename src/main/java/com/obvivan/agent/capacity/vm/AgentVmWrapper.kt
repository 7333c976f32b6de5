/*
 * Wraps one lazily created AgentVmManager together with a Koin-injected VmDeviceRepo, exposing
 * render-view creation, touch toggling, rebinding and start-failure reporting. createRenderView
 * delegates straight to the manager. updateRenderView and bindRenderView act only when the given
 * view is a WrapperRenderView and silently do nothing otherwise. bindRenderView keeps the last
 * refresh version in this instance, so repeated calls with the same version do not reattach.
 */
package com.obvivan.agent.capacity.vm

import android.content.Context
import android.view.View
import androidx.compose.foundation.gestures.Orientation
import com.obvivan.agent.compose.vm.repo.VmDeviceRepo
import com.obvivan.agent.compose.vm.type.VmDeviceState
import com.obvivan.agent.compose.vm.type.VmFailType
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class AgentVmWrapper : KoinComponent {

    val vmDeviceRepo: VmDeviceRepo by inject()
    /**
     * Created on first access only, which onVmFailed forces after publishing the failure.
     */
    val manager: IBaseAgentVmManager by lazy { AgentVmManager() }

    /** 供 websocket 消息驱动的 vm 管理器，与 [manager] 是同一个实例 */
    val vmManager: IBaseAgentVmManager get() = manager

    /** 创建播放视图 */
    fun createRenderView(context: Context, orientation: Orientation = Orientation.Vertical, transparent: Boolean = false) =
        manager.createRenderView(context, orientation, transparent)

    /** 更新播放视图：全屏时允许触控穿透到渲染视图 */
    fun updateRenderView(view: View, touchable: Boolean) {
        (view as? WrapperRenderView)?.setTouchable(touchable)
    }

    /** 上一次绑定播放视图时的刷新版本 */
    private var boundRefreshVersion: Int? = null

    /** 绑定播放视图：刷新版本变化时，把 manager 的渲染视图重新附着到该视图中（不可触控） */
    fun bindRenderView(view: View, refreshVersion: Int) {
        // An unchanged version returns early: binding with version 3 twice attaches once, and a
        // later call with 4 attaches again. The first call always proceeds because the field
        // starts null.
        if (boundRefreshVersion == refreshVersion) return
        // The version is recorded before the type check, so it is stored even when the view is not
        // a WrapperRenderView.
        boundRefreshVersion = refreshVersion
        (view as? WrapperRenderView)?.let { manager.attachRenderView(it, false) }
    }

    /** 启动失败 */
    fun onVmFailed(code: String, reason: String) {
        // fromCode maps the code string to a VmFailType, and the StartFail state is published to
        // the repo before the manager is touched.
        vmDeviceRepo.updateState(VmDeviceState.StartFail(VmFailType.fromCode(code), reason))
        // 确保 manager 已初始化
        manager
    }
}

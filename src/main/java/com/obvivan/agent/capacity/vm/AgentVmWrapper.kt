package com.obvivan.agent.capacity.vm

import android.content.Context
import androidx.compose.foundation.gestures.Orientation
import com.obvivan.agent.compose.vm.repo.VmDeviceRepo
import com.obvivan.agent.compose.vm.type.VmDeviceState
import com.obvivan.agent.compose.vm.type.VmFailType
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class AgentVmWrapper : KoinComponent {

    private val deviceRepo: VmDeviceRepo by inject()
    /**
     * Created on first access only, which reportStartFail forces after publishing the failure.
     */
    private val manager: IBaseAgentVmManager by lazy { AgentVmManager() }

    /** 创建播放视图 */
    fun createRenderView(context: Context, orientation: Orientation, transparent: Boolean) =
        manager.createRenderView(context, orientation, transparent)

    /** 启动失败 */
    fun reportStartFail(code: String, reason: String) {
        // The failure state reaches the repo before the manager is created.
        deviceRepo.updateState(VmDeviceState.StartFail(VmFailType.fromCode(code), reason))
        // 确保 manager 已初始化
        manager
    }
}

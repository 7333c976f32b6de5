package com.obvivan.agent.capacity.vm.ali

import com.aliyun.wuying.aspsdk.aspengine.IASPEngineListener
import com.obvivan.agent.compose.vm.repo.VmDeviceRepo
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * A new listener is built on every engine setup; the repo is injected only on first use.
 */
class AliVmEngineListener : IASPEngineListener, KoinComponent {
    private val deviceRepoLazy by inject<VmDeviceRepo>()

    companion object {
    }
}

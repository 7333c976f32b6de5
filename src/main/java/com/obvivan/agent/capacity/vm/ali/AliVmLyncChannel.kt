/*
 * Declares the engine Lync channel. It resolves VmAdbCmdRepo on first use and keeps a millisecond
 * timestamp formatter and a counter starting at zero. AliVmEngine keeps one instance for
 * registering and sending.
 */
package com.obvivan.agent.capacity.vm.ali

import com.aliyun.wuying.aspsdk.aspengine.LyncChannel
import com.obvivan.agent.capacity.vm.repo.VmAdbCmdRepo
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.concurrent.atomic.AtomicInteger

class AliVmLyncChannel : LyncChannel(), KoinComponent {
    private val cmdRepoLazy by inject<VmAdbCmdRepo>()
    private val sdf = SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.getDefault())
    private val cmdCounter = AtomicInteger(0)

    companion object {
    }
}

package com.obvivan.agent.compose.chattask.repo

import com.obvivan.agent.compose.chat2.manager.taskcountdown.ChatCountDownCore
import com.obvivan.agent.compose.vm.repo.VmDeviceRepo
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class VmProcessRepo: KoinComponent {

    // Main: the countdown's CountDownTimer needs a thread with a Looper.
    private val scopeLazy = lazy { CoroutineScope(Dispatchers.Main) }

    private val deviceRepoLazy: VmDeviceRepo by inject()

    private var vmCountDownManager: VmCountDownManager? = null

    val countDownCoreLazy: Lazy<ChatCountDownCore> = lazy {

        val mayCountDownApi = mayInitVmCountDownManager()

        val countDownCore = mayCountDownApi.countDownCore.value

        countDownCore
    }

    /** The device lease countdown; reading it builds the manager on first use. */
    val countDownCore: ChatCountDownCore
        get() = countDownCoreLazy.value

    /**
     * Builds the manager on the first call and hands back the same one afterwards.
     */
    private fun mayInitVmCountDownManager(): VmCountDownManager =
        vmCountDownManager ?: VmCountDownManager().also { vmCountDownManager = it }

    init {
        scopeLazy.value.launch {
            deviceRepoLazy.stateMessage.initInfo.collect {

                val deviceExpiredTime = it.vmExpiredTime

                // The timestamp is in milliseconds and is cut to whole seconds before the
                // subtraction.
                val nowTime = it.timestamp / 1000

                // Example: timestamp 1000500 gives 1000; an expiry of 1600 leaves 600. An expired
                // device gives a negative value, passed on unchanged.
                val deviceLeft = deviceExpiredTime - nowTime

                countDownCoreLazy.value.startCountDown2(deviceLeft)

            }
        }
    }
}

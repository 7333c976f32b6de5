package com.obvivan.agent.compose.chattask.repo

import com.obvivan.agent.compose.chat2.manager.taskcountdown.ChatTaskCountDownManager
import com.obvivan.agent.compose.vm.repo.VmDeviceRepo
import com.obvivan.agent.compose.vm.type.VmDeviceState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlin.time.Duration.Companion.minutes

class TaskStateProcessRepo(
    internal val deviceRepo: VmDeviceRepo
) {

    private val scopeLazy = lazy { CoroutineScope(Dispatchers.IO) }

    internal var job: Job? = null

    internal val countDownManager: Lazy<ChatTaskCountDownManager> = lazy {
        ChatTaskCountDownManager()
    }

    fun getStateFlow(): MutableStateFlow<Long> {
        // The flow comes from the lazily built manager, so the first call here creates that
        // manager.
        return countDownManager.value.countDownCore.remainingSeconds
    }

    fun resetCountDown() {
        countDownManager.value.countDownCore.stopCountDown2()
    }

    fun setTaskType() {
        // After the timeout a device still marked running falls back to ready
        job = scopeLazy.value.launch {
            delay(defaultTimeout)
            // The state is read again after the wait, so a device that left Running in the
            // meantime keeps its newer state.
            if (deviceRepo.state == VmDeviceState.Running) {
                deviceRepo.updateState(VmDeviceState.Ready)
            }
        }
    }

    companion object  {
        private val defaultTimeout = 30.minutes
    }
}

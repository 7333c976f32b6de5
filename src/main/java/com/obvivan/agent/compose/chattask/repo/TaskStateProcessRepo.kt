package com.obvivan.agent.compose.chattask.repo

import com.obvivan.agent.compose.chat2.manager.taskcountdown.ChatTaskCountDownManager
import com.obvivan.agent.compose.vm.repo.VmDeviceRepo
import com.obvivan.agent.compose.vm.type.VmDeviceState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlin.time.Duration.Companion.minutes

class TaskStateProcessRepo(
    internal val deviceRepo: VmDeviceRepo
) {

    internal val initLazy = lazy { CoroutineScope(Dispatchers.IO) }

    /** The job launched by [ChatTaskRepo] to run [runSetTaskType]; cancelled on each new state. */
    var processJob: Job? = null

    internal val countDownManager: Lazy<ChatTaskCountDownManager> = lazy {
        ChatTaskCountDownManager()
    }

    /** Same flow as [getStateFlow]. */
    val stateFlow: MutableStateFlow<Long>
        @JvmName("stateFlowValue") get() = getStateFlow()

    fun getStateFlow(): MutableStateFlow<Long> {
        // The flow comes from the lazily built manager, so the first call here creates that
        // manager.
        return countDownManager.value.countDownCore.remainingSeconds
    }

    fun resetCountDown() {
        countDownManager.value.countDownCore.stopCountDown2()
    }

    /**
     * Stops the countdown and clears the remaining seconds, so the next task starts from zero.
     */
    fun reset() {
        resetCountDown()
        getStateFlow().value = 0L
    }

    suspend fun runSetTaskType() {
        // After the timeout a device still marked running falls back to ready
        delay(defaultTimeout)
        // The state is read again after the wait, so a device that left Running in the
        // meantime keeps its newer state.
        if (deviceRepo.state == VmDeviceState.Running) {
            deviceRepo.updateState(VmDeviceState.Ready)
        }
    }

    companion object  {
        private val defaultTimeout = 30.minutes
    }
}

/*
 * Holds the VM device state, pending action and settings in one shared message object, and guards
 * every state change. updateState accepts Running only when the current state is Ready. It also
 * turns a requested Ready into Running while the last chat message's task is still in progress.
 * The chat and task repositories come from the global Koin context.
 */
package com.obvivan.agent.compose.vm.repo

import com.obvivan.agent.compose.chat2.repo.ChatRepo
import com.obvivan.agent.compose.chattask.repo.ChatTaskRepo
import com.obvivan.agent.compose.vm.type.VmAction
import com.obvivan.agent.compose.vm.type.VmDeviceState
import com.obvivan.agent.compose.vm.type.VmDeviceStateMessage
import com.obvivan.agent.compose.vm.type.VmSettingsInfo
import kotlinx.coroutines.flow.update
import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.context.GlobalContext

class VmDeviceRepo : KoinComponent {
    val stateMessage = VmDeviceStateMessage()

    /** 设备数据，与 [stateMessage] 是同一个对象 */
    val deviceData: VmDeviceStateMessage get() = stateMessage

    private val chatTaskRepo: ChatTaskRepo by inject()
    private val chatRepo: ChatRepo by inject()

    var initialized: Boolean = false

    /**
     * The cast throws ClassCastException if the flow ever holds a value that is not a
     * VmDeviceState.
     */
    val state: VmDeviceState get() = stateMessage.stateMessage.value as VmDeviceState

    fun currentState(): VmDeviceState = state

    fun updateState(state: VmDeviceState) {
        // try running
        if (state == VmDeviceState.Running && this.state !is VmDeviceState.Ready) {
            return
        }
        var stop = false
        // ready
        if (state is VmDeviceState.Ready) {
            // With no last message the id is empty, and the task lookup runs with that empty id.
            val lastConversationId = chatRepo.lastMessage()?.messageId?.value.orEmpty()
            val taskState = chatTaskRepo.findTaskState(lastConversationId)
            // Example: Ready is requested while the last conversation's task is still tasking, so
            // Running is stored instead.
            stop = taskState.taskState.tasking()
        }
        // update
        stateMessage.stateMessage.update { if (stop) VmDeviceState.Running else state }
    }

    fun postAction(action: VmAction) {
        stateMessage.vmAction.update { action }
    }

    fun updateSettingsIndex(index: Int) {
        stateMessage.vmSettingsInfo.update {
            // Replaces only the quality index and keeps the current game mode.
            VmSettingsInfo(
                vmQualityIndex = index,
                vmGameMode = stateMessage.vmSettingsInfo.value.vmGameMode
            )
        }
    }

    /**
     * The repositories are injected lazily, so Koin must be started before chatRepo or
     * chatTaskRepo is first used.
     */
    override fun getKoin(): Koin = GlobalContext.get()
}

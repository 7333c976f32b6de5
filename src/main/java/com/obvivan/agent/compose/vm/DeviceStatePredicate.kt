/*
 * Answers one yes-or-no question about the shared device intent, or changes one of its dialog
 * flags, with the kind selecting which. The dialog kinds return Unit and the rest return a
 * Boolean, both typed as Any, so callers cast the result themselves. Each check reads deviceState
 * afresh on every invoke, so one predicate object can be reused as the state changes.
 */
package com.obvivan.agent.compose.vm

import com.obvivan.agent.compose.vm.type.VmDeviceState
import com.obvivan.agent.compose.vm.type.VmFailType
import com.obvivan.agent.compose.vm.type.VmGameMode
import com.obvivan.agent.compose.vm.viewmodel.VmDeviceIntent

// Kinds 0..5 close or open dialogs and return Unit; the other kinds answer a question about the device state.
class DeviceStatePredicate(
    val intent: VmDeviceIntent,
    val kind: Int,
) : () -> Any {
    override fun invoke(): Any {
        val retryableFailTypes = RETRYABLE_FAIL_TYPES
        val uf = VmFailType.VmUpgradeFailed
        val ef = VmFailType.VmExchangeFailed
        return when (kind) {
            0 -> { retryableFailTypes; intent.showExchangeVmDialog.value = false; Unit }
            1 -> { retryableFailTypes; intent.showUpgradeVmDialog.value = false; Unit }
            // Kind 2 clears the same upgrade dialog flag as kind 1.
            2 -> { retryableFailTypes; intent.showUpgradeVmDialog.value = false; Unit }
            // Kind 3 is the only kind that opens something, setting the detail flag to true.
            3 -> { retryableFailTypes; intent.showVmDeviceDetail.value = true; Unit }
            4 -> { retryableFailTypes; intent.showVmDeviceDetail.value = false; Unit }
            5 -> { retryableFailTypes; intent.showExchangeVmDialog.value = false; Unit }
            6 -> {
                retryableFailTypes
                intent.deviceState.value is VmDeviceState.Running ||
                    intent.deviceState.value is VmDeviceState.Ready ||
                    intent.deviceState.value is VmDeviceState.Loading
            }
            7 -> {
                retryableFailTypes
                // All three must hold: Running state, Custom game mode, and a release countdown
                // that has reached zero or below once read as an Int.
                intent.deviceState.value is VmDeviceState.Running && intent.vmGameMode.value == VmGameMode.Custom && intent.vmReleaseCountdown.value.toInt() <= 0
            }
            8 -> {
                retryableFailTypes
                // Loading satisfies both this check and kind 6, so the two are not mutually
                // exclusive.
                intent.deviceState.value is VmDeviceState.Starting ||
                    intent.deviceState.value is VmDeviceState.Unstart ||
                    intent.deviceState.value is VmDeviceState.Loading
            }
            // Kinds 9 to 11 compare by equality, so they match only those exact state values,
            // unlike the type checks used elsewhere.
            9 -> { retryableFailTypes; intent.deviceState.value == VmDeviceState.Exchanging }
            10 -> { retryableFailTypes; intent.deviceState.value == VmDeviceState.Upgrading }
            11 -> { retryableFailTypes; intent.deviceState.value == VmDeviceState.Downgrading }
            12 -> {
                retryableFailTypes
                val vs = intent.deviceState.value
                // Whether this overlaps kinds 15 and 16 depends on which fail types the retryable
                // set holds, since each branch tests its condition on its own.
                vs is VmDeviceState.StartFail && vs.failType in retryableFailTypes
            }
            13 -> { retryableFailTypes; intent.deviceState.value is VmDeviceState.NetError }
            14 -> { retryableFailTypes; intent.deviceState.value is VmDeviceState.Disconnect }
            15 -> {
                retryableFailTypes
                val vs = intent.deviceState.value
                vs is VmDeviceState.StartFail && vs.failType == ef
            }
            16 -> {
                retryableFailTypes
                val vs = intent.deviceState.value
                vs is VmDeviceState.StartFail && vs.failType == uf
            }
            else -> {
                // Any kind outside 0..16, negatives included, lands here.
                retryableFailTypes
                val vs = intent.deviceState.value
                // Catches the remaining start failures: a StartFail whose type is neither
                // retryable nor the exchange or upgrade failure checked by kinds 15 and 16.
                vs is VmDeviceState.StartFail &&
                    vs.failType !in retryableFailTypes &&
                    vs.failType != ef &&
                    vs.failType != uf
            }
        }
    }
}

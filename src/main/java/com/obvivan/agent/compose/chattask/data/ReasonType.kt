/*
 * Turns a reason tag string into one of eight singleton reason objects, each carrying its tag in
 * type, so toDataType("timeout").type gives "timeout" back.
 */
package com.obvivan.agent.compose.chattask.data

sealed class ReasonType(val type: String) {
    companion object {
        fun toDataType(type: String): ReasonType {
            // Any unlisted tag, or a listed one written in another case, maps to Idle, so an
            // unknown reason looks the same as Idle.
            return when (type) {
                "canceled" -> Canceled
                "finished" -> Finished
                "disconnect" -> Disconnect
                "timeout" -> Timeout
                "error" -> Error
                "vm_timeout" -> VmTimeout
                "vm_fatal" -> VmFatal
                else -> Idle
            }
        }
    }

    data object Idle : ReasonType("idle")
    data object Canceled : ReasonType("canceled")
    data object Finished : ReasonType("finished")
    data object Disconnect : ReasonType("disconnect")
    data object Timeout : ReasonType("timeout")
    data object Error : ReasonType("error")
    data object VmTimeout : ReasonType("vm_timeout")
    data object VmFatal : ReasonType("vm_fatal")
}

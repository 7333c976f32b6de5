/*
 * Closed set of start-failure categories; fromCode turns a code string into one of them,
 * defaulting to Idle.
 */
package com.obvivan.agent.compose.vm.type

sealed class VmFailType {
    data object Idle: VmFailType()

    data object ServerError: VmFailType()

    data object ServerBusy: VmFailType()

    data object NoMoreCredit: VmFailType()

    data object NoMoreExchange: VmFailType()

    data object MobileSourcesInsufficient: VmFailType()

    data object VmUpgradeFailed: VmFailType()

    data object VmDowngradeFailed: VmFailType()

    data object VmExchangeFailed: VmFailType()


    companion object {
        /**
         * Matches the exact string, so "700013" yields NoMoreCredit, while any other text,
         * including padded or unlisted codes, falls back to Idle instead of throwing.
         */
        fun fromCode(type:String): VmFailType {
            return when(type) {
                "700011" -> ServerBusy
                "700012" -> MobileSourcesInsufficient
                "700013" -> NoMoreCredit
                "700014" -> NoMoreExchange
                "700015" -> ServerError
                "700016" -> VmUpgradeFailed
                "700017" -> VmDowngradeFailed
                "700018" -> VmExchangeFailed
                else -> Idle
            }
        }
    }
}

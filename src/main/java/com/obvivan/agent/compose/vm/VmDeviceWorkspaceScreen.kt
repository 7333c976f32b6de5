package com.obvivan.agent.compose.vm

import com.obvivan.agent.compose.vm.type.VmFailType

/**
 * Start failures the user may simply try again: the server failed, was busy or had no device to
 * spare. Quota and upgrade/downgrade/exchange failures are not among them.
 */
val RETRYABLE_FAIL_TYPES: Set<VmFailType> = setOf(
    VmFailType.ServerError,
    VmFailType.ServerBusy,
    VmFailType.MobileSourcesInsufficient,
)

/*
 * Pairs a label resource id with a flag for showing VIP.
 */
package com.obvivan.agent.compose.vm

data class VmQualityOption(
    val labelRes: Int,
    val showVip: Boolean,
)

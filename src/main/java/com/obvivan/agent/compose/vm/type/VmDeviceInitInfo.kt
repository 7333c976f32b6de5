/*
 * Immutable device init data; VmDeviceStateMessage starts it with blank strings and zero numbers.
 */
package com.obvivan.agent.compose.vm.type

data class VmDeviceInitInfo(
    val vmVendor: String,
    val vmId: String,
    val vmClass: String,
    val timestamp: Long,
    val vmExpiredTime: Long,
    val dailyLeftExchangeTimes: Int,
    val dailyMaxExchangeTime: Int,
)

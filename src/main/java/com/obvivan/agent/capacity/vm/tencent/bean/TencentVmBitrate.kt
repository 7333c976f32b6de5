/*
 * Holds a minimum and maximum bitrate pair, with value equality and copy.
 */
package com.obvivan.agent.capacity.vm.tencent.bean

data class TencentVmBitrate(
    val minBitrate: Int,
    val maxBitrate: Int,
)

/*
 * Decodes a command's StdOut and StdError JSON fields; decoding fails if either is missing.
 */
package com.obvivan.agent.capacity.vm.tencent.bean

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
data class TencentVmCmdResp(
    // 标准输出流
    @SerialName("StdOut")
    val stdOut: String,
    // 标准错误流
    @SerialName("StdError")
    val stdError: String
)

/*
 * Serializable response; key "str" fills resp, and missing fields keep their empty or zero
 * defaults.
 */
package com.obvivan.agent.capacity.vm.ali.data

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class AliVmAdbResp(
    val id: String = "",
    @SerialName("str") val resp: String = "",
    val value: Long = 0L,
)

/*
 * Serializable logoff response whose result defaults to false when the field is absent.
 */
package com.obvivan.agent.capacity.account.data

import com.obvivan.agent.capacity.ktor.AgentBaseRespData
import kotlinx.serialization.Serializable

@Serializable
data class AgenLogoffResp(
    val result: Boolean = false
): AgentBaseRespData()

/*
 * Serializable response data holding total and used counts, each defaulting to zero.
 */
package com.obvivan.agent.bean

import com.obvivan.agent.capacity.ktor.AgentBaseRespData
import kotlinx.serialization.Serializable

@Serializable
data class TaskUsedBean(val total: Int = 0, val used: Int = 0) : AgentBaseRespData()

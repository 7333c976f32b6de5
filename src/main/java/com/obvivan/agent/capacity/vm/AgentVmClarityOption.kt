/*
 * Sealed marker interface with no members; the objects in AgentVmClarityConstant implement it.
 */
package com.obvivan.agent.capacity.vm

sealed interface AgentVmClarityOption {

}

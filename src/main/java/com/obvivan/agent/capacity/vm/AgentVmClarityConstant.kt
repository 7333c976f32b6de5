/*
 * Groups four clarity levels as singleton data objects that implement the sealed
 * AgentVmClarityOption, the type setClarity takes.
 */
package com.obvivan.agent.capacity.vm

data object AgentVmClarityConstant {

    /** 超清 */
    data object FHD: AgentVmClarityOption
    /** 高清 */
    data object HD: AgentVmClarityOption
    /** 标清 */
    data object SD: AgentVmClarityOption
    /** 流畅 */
    data object LQ: AgentVmClarityOption
}

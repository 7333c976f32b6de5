/*
 * Names query outcomes as singletons whose wireName reportQueryFinish passes as the status
 * parameter.
 */
package com.obvivan.agent.compose.chattask.tracker

sealed class QueryType(val wireName: String?) {
    data object Success : QueryType("success")
    data object Fail : QueryType("fail")
    data object Terminate : QueryType("terminate")
    data object VmTimeout : QueryType("vm_timeout")
    data object VmFatal : QueryType("vm_fatal")
    /**
     * Idle is the only case with a null wireName.
     */
    data object Idle : QueryType(null)

    companion object
}

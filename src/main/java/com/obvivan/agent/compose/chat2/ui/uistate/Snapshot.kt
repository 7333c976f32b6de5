/*
 * A sealed set of snapshot kinds; Vm(1) and Vm(2) are unequal, so bumping refreshVersion yields a
 * new, distinct value.
 */
package com.obvivan.agent.compose.chat2.ui.uistate

sealed interface Snapshot {
    data object Default : Snapshot
    
    data object WebSearch : Snapshot
    
    data class Vm(val refreshVersion: Int) : Snapshot {
        companion object
    }
}

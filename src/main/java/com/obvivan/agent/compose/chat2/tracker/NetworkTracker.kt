/*
 * Nests a closed set of four singleton action kinds inside an otherwise empty class.
 */
package com.obvivan.agent.compose.chat2.tracker

class NetworkTracker {
    sealed class ActionType {
        data object Launch : ActionType()

        data object Tap : ActionType()

        data object Type : ActionType()

        data object Idle : ActionType()

        companion object {
        }
    }
}

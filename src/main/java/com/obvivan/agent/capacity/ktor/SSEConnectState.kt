/*
 * Names the three states an SSE connection can report.
 */
package com.obvivan.agent.capacity.ktor

sealed interface SSEConnectState {
    data object Idle : SSEConnectState

    data object Closed : SSEConnectState

    data object Connected : SSEConnectState
}

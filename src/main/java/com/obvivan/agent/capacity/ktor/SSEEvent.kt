package com.obvivan.agent.capacity.ktor

/**
 * Pairs a connection state with event data, which may be null.
 */
data class SSEEvent<Data>(val state: SSEConnectState, val data: Data?) {
}

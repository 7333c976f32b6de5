package com.obvivan.agent.capacity.ktor

import com.obvivan.agent.compose.waiting.data.RequestWaitingQueueJoinData

/**
 * Pairs a connection state with queue-join data, which may be null.
 */
data class SSEEvent<Data>(val state: SSEConnectState, val data: RequestWaitingQueueJoinData?) {
}

/*
 * Keeps an observable, timestamped in-memory list of websocket log lines in debug builds and sends
 * every line to VLOG. The connect, error and disconnect helpers format a message and pass it
 * through appendLog.
 */
package com.obvivan.agent.capacity.websocket.debug

import com.obvivan.agent.capacity.env.AgentEnvConfig
import com.obvivan.agent.capacity.vlog.VLOG
import io.ktor.websocket.CloseReason
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import kotlinx.coroutines.flow.MutableStateFlow

class AgentWebsocketSnapshot {

    val logs = MutableStateFlow<List<String>>(emptyList())

    fun appendLog(content: String) {
        // Outside debug, nothing is kept in memory and the message only reaches VLOG.
        if (AgentEnvConfig.isDebug()) {
            // Start over once the in-memory log grows too large
            if (logs.value.size > 1000) {
                // The check runs before the append, so the list can reach 1001 entries; the next
                // call clears it and leaves one entry.
                logs.value = emptyList()
            }
            val now = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss.SSS"))
            // Appending builds a new list and assigns it, which is how the StateFlow emits a
            // changed value to collectors.
            logs.value += "$now: $content"
        }
        // Runs whether or not the debug flag is set.
        VLOG.d("AgentWebsocketSnapshot", content)
    }

    fun logConnected(tag: String, path: String) {
        appendLog("$tag, path: $path, Connected")
    }

    fun logError(tag: String, message: String) {
        appendLog("$tag Error Message: $message")
    }

    fun logDisconnect(tag: String, path: String, reason: CloseReason?) {
        appendLog("$tag, path: $path, Disconnect, reason: $reason")
    }

}

/*
 * Wraps a Ktor client WebSocket session behind connect, send and disconnect calls, leaving
 * subclasses to supply the coroutine scope and to handle text, binary and disconnect events.
 * doConnect opens a session through AgentNet and records it with its parameters and start time. It
 * then launches a monitor coroutine that waits for the session's close reason and a consumer
 * coroutine that routes incoming frames through doDispatchMessage. doConnect, doDisconnect and the
 * monitor share the session, the observable state and the disconnect type, and the monitor only
 * updates them while its session is still the current one. Connect and disconnect outcomes are
 * reported to AgentTracker, and logs go to the injected snapshot.
 */
package com.obvivan.agent.capacity.websocket

import androidx.compose.runtime.mutableStateOf
import com.obvivan.agent.capacity.ktor.AgentNet
import com.obvivan.agent.capacity.tracker.AgentTracker
import com.obvivan.agent.capacity.websocket.data.AgentWebsocketDisconnectType
import com.obvivan.agent.capacity.websocket.data.AgentWebsocketState
import com.obvivan.agent.capacity.websocket.debug.AgentWebsocketSnapshot
import com.obvivan.agent.compose.base.agentApplication
import com.obvivan.agent.util.NetworkUtil
import io.ktor.client.plugins.websocket.DefaultClientWebSocketSession
import io.ktor.websocket.CloseReason
import io.ktor.websocket.Frame
import io.ktor.websocket.close
import io.ktor.websocket.readReason
import io.ktor.websocket.readText
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.channels.consumeEach
import org.koin.core.Koin
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.context.GlobalContext

abstract class AgentWebSocketClient : IWebsocketClientWrapper<IWebsocketClientParam>,
    KoinComponent {

    /**
     * Koin lookups resolve against the global container, so it must be started before snapshot is
     * first read.
     */
    override fun getKoin(): Koin = GlobalContext.get()

    /**
     * Resolved lazily on first access through Koin's inject delegate.
     */
    internal val snapshot by inject<AgentWebsocketSnapshot>()

    protected abstract val scope: CoroutineScope

    /**
     * param and session stay unset until a connect succeeds, which is why sendMessage, ping
     * handling and doDisconnect check isInitialized before using session.
     */
    private lateinit var param: IWebsocketClientParam
    private lateinit var session: DefaultClientWebSocketSession
    /**
     * Stays 0 until a session opens; the monitor reads 0 as an unknown start and reports a
     * duration of -1.
     */
    private var connectedAt: Long = 0L

    /**
     * Compose state, so UI readers recompose on change; it moves through Connecting to Connected
     * or Failed, and through Disconnecting to Disconnected.
     */
    val state = mutableStateOf<AgentWebsocketState>(AgentWebsocketState.Idle)
    /**
     * Written by doDisconnect with the requested type and by the monitor from the close code, then
     * handed to onDisconnected.
     */
    private val disconnectType = mutableStateOf<AgentWebsocketDisconnectType>(AgentWebsocketDisconnectType.Unknown)
    // Set by doDisconnect for the session it closes, cleared for each new session.
    @Volatile private var localCloseType: AgentWebsocketDisconnectType? = null

    override suspend fun connect(param: IWebsocketClientParam): Boolean {
        return doConnect(param)
    }

    override suspend fun disconnect(type: AgentWebsocketDisconnectType) {
        doDisconnect(type)
    }

    override suspend fun sendMessage(message: String) {
        // The message is logged before the session check, so messages that are dropped still
        // appear in the log.
        snapshot.appendLog("$name Send Message: $message")
        if (!::session.isInitialized || !session.isActive) {
            snapshot.logError(name, "AgentWebSocketClient sending message: session is not active")
            return
        }

        // Send failures are caught and logged rather than thrown to the caller.
        try {
            session.outgoing.send(Frame.Text(message))
        } catch (e: Throwable) {
            e.printStackTrace()
            snapshot.logError(name, "AgentWebSocketClient sending message: ${e.message ?: "Catch unexpected error when sending message"}")
        }
    }

    /**
     * Runs inside the consumer coroutine, so a slow handler delays dispatch of the next frame.
     */
    abstract suspend fun onTextMessage(message: String)
    abstract fun onBinaryMessage(bytes: ByteArray)

    abstract fun onDisconnected(type: AgentWebsocketDisconnectType)

    private suspend fun doDispatchMessage(frame: Frame) {
        when (frame) {
            is Frame.Text -> {
                try {
                    val message = frame.readText()
                    snapshot.appendLog("$name Receive Message: $message")
                    onTextMessage(message)
                } catch (e: Throwable) {
                    e.printStackTrace()
                    snapshot.logError(name, "AgentWebSocketClient receiving text: ${e.message ?: "Catch unexpected error when receiving text message"}")
                }
            }

            is Frame.Binary -> {
                try {
                    // The copy gives the subclass its own array, separate from the frame's buffer.
                    val bytes = frame.data.copyOf()
                    snapshot.appendLog("$name Receive Binary Data: ${bytes.size} bytes")
                    onBinaryMessage(bytes)
                } catch (e: Throwable) {
                    e.printStackTrace()
                    snapshot.logError(name, "AgentWebSocketClient receiving binary: ${e.message ?: "Catch unexpected error when receiving binary data"}")
                }
            }

            is Frame.Ping -> {
                snapshot.appendLog("$name Ping")
                try {
                    // Answer the ping with the same payload while the session is alive
                    if (::session.isInitialized && session.isActive) {
                        session.outgoing.send(Frame.Pong(frame.data))
                    }
                } catch (e: Throwable) {
                    e.printStackTrace()
                    snapshot.logError(name, "AgentWebSocketClient sending pong: ${e.message ?: "Catch unexpected error when sending pong"}")
                }
            }

            is Frame.Pong -> {
                snapshot.appendLog("$name Pong")
            }

            is Frame.Close -> {
                // A close frame without a payload yields null, which is replaced by an Unknown
                // reason; this branch only logs, and the state change happens in
                // doMonitorDisconnect.
                val closeReason = frame.readReason() ?: CloseReason(
                    AgentWebsocketDisconnectType.Unknown.code,
                    "Unknown, null or empty reason"
                )
                snapshot.appendLog("$name, path: ${param.path}, Closed, reason: $closeReason")
            }
        }
    }

    private suspend fun doMonitorDisconnect() {
        // Fields are captured before the await so that a later doConnect reassigning them does not
        // change what this monitor reports or compares.
        val monitoredSession = session
        val monitoredParam = param
        val monitoredConnectedAt = connectedAt
        var closeReason: CloseReason? = null
        try {
            closeReason = monitoredSession.closeReason.await()
            snapshot.logDisconnect(name, monitoredParam.path, closeReason
                ?: CloseReason(AgentWebsocketDisconnectType.Unknown.code, "Unknown, null or empty reason")
            )
        } catch (e: Throwable) {
            e.printStackTrace()
            snapshot.logError(name, "AgentWebSocketClient monitoring disconnect: ${e.message ?: "Catch unexpected error when monitoring disconnect"}")
            closeReason = CloseReason(
                AgentWebsocketDisconnectType.Unknown.code,
                e.message ?: "Catch unexpected error when monitoring disconnect"
            )
        }

        // For example, a session connected at 1000 ms and closed at 61000 ms gives a duration of
        // 60000; an unset start gives -1.
        val duration = if (monitoredConnectedAt > 0L) System.currentTimeMillis() - monitoredConnectedAt else -1L
        val path = monitoredParam.path
        AgentTracker("agent_websocket").apply {
            putParam(path, "path")
            putParam("disconnect", "type")
            // A missing close reason is tracked as code -1 with an empty message.
            putParam(closeReason?.code?.toInt() ?: -1, "close_code")
            putParam(closeReason?.message ?: "", "close_message")
            putParam(duration, "duration")
            track()
        }

        // A newer session has replaced this one; its own monitor owns the shared state.
        if (session !== monitoredSession) return

        // A local close keeps the type set in doDisconnect (the engine may report its code as 1011);
        // any other close takes the type decoded from the actual close code.
        disconnectType.value = localCloseType ?: AgentWebsocketDisconnectType.toType(closeReason?.code?.toInt() ?: 0)
        state.value = AgentWebsocketState.Disconnected
        // Callers learn of every close of the current session here, whether it was local, remote or caused by a failure,
        // always after state is Disconnected.
        onDisconnected(disconnectType.value)
    }

    /**
     * Closing the session completes its close reason, so doMonitorDisconnect runs the usual
     * disconnect handling; this method does not touch state itself.
     */
    private suspend fun handleConsumeFailure(t: Throwable) {
        val message = t.message ?: "Catch unexpected error when consuming incoming frames"
        snapshot.logError(name, "AgentWebSocketClient consuming frames: $message")
        try {
            if (::session.isInitialized && session.isActive) {
                session.close(
                    CloseReason(
                        AgentWebsocketDisconnectType.Unknown.code,
                        t.message ?: "Consume incoming frames failure"
                    )
                )
            }
        } catch (e: Throwable) {
            e.printStackTrace()
            snapshot.logError(name, "AgentWebSocketClient closing after consume failure: ${e.message ?: "Catch unexpected error when closing session after consume failure"}")
        }
    }

    /**
     * Returns whether a session was opened and its consumer launched; a null session from AgentNet
     * leaves the state at Failed.
     */
    private suspend fun doConnect(param: IWebsocketClientParam): Boolean {
        state.value = AgentWebsocketState.Connecting

        val wsSession = AgentNet.agentWebsocketSession(
            urlPath = param.path,
            urlQuery = param.getHeaders(),
        )

        var consumerJob: Job? = null
        if (wsSession != null) {
            session = wsSession
            // Cleared so that a local close of an earlier session does not mislabel a remote close
            // of this one.
            localCloseType = null
            this@AgentWebSocketClient.param = param
            connectedAt = System.currentTimeMillis()
            state.value = AgentWebsocketState.Connected
            try {
                snapshot.logConnected(name, this@AgentWebSocketClient.param.path)
            } catch (e: Throwable) {
                e.printStackTrace()
                snapshot.logError(name, "AgentWebSocketClient connected: ${e.message ?: "Catch unexpected error when connected"}")
            }

            // UNDISPATCHED runs the monitor immediately on the calling thread until it suspends in
            // await, so it captures this session's fields before doConnect returns.
            scope.launch(start = CoroutineStart.UNDISPATCHED) { doMonitorDisconnect() }
            // The connection counts as established once the frame consumer is running
            consumerJob = scope.launch {
                try {
                    // Frames are dispatched one at a time in arrival order, and consumeEach
                    // cancels the channel once the loop ends or fails.
                    session.incoming.consumeEach { doDispatchMessage(it) }
                } catch (t: Throwable) {
                    handleConsumeFailure(t)
                }
            }
        }

        val path = param.path
        val isNetworkAvailable = NetworkUtil.isNetworkAvailable(agentApplication)
        // Success means exactly that AgentNet returned a session and the consumer was launched.
        val isSuccess = consumerJob != null
        AgentTracker("agent_websocket").apply {
            putParam(path, "path")
            putParam("connect", "type")
            putParam(isNetworkAvailable, "is_network_available")
            putParam(isSuccess, "is_success")
            track()
        }
        if (consumerJob == null) {
            state.value = AgentWebsocketState.Failed
        }
        return consumerJob != null
    }

    /**
     * With no session ever opened, the state goes straight to Disconnected and onDisconnected is
     * not called.
     */
    private suspend fun doDisconnect(type: AgentWebsocketDisconnectType) {
        state.value = AgentWebsocketState.Disconnecting
        if (!::session.isInitialized) {
            snapshot.logError(name, "AgentWebSocketClient disconnected: session not initialized")
            state.value = AgentWebsocketState.Disconnected
            return
        }

        try {
            // Both are set before close so that the monitor, woken by the close, sees the locally
            // requested type; the close reason carries type.code as both code and text.
            disconnectType.value = type
            localCloseType = type

            session.let {
                it.close(CloseReason(type.code, type.code.toString()))
            }
        } catch (e: Throwable) {
            e.printStackTrace()
            snapshot.logError(name, "AgentWebSocketClient disconnected: ${e.message ?: "Catch unexpected error when disconnected"}")
        }
        // Set even if close threw; the monitor later sets Disconnected again and calls
        // onDisconnected once the close reason completes.
        state.value = AgentWebsocketState.Disconnected
    }
}

/*
 * Models the websocket connection lifecycle as a fixed set of singleton states, each carrying a
 * lowercase string label. The query methods compare the receiver to one singleton by equality, so
 * exactly one of them is true for any state.
 */
package com.obvivan.agent.capacity.websocket.data

sealed class AgentWebsocketState(val state: String) {

    data object Idle : AgentWebsocketState("idle")

    data object Connecting : AgentWebsocketState("connecting")

    data object Connected : AgentWebsocketState("connected")

    data object Disconnecting : AgentWebsocketState("disconnecting")

    data object Disconnected : AgentWebsocketState("disconnected")

    data object Failed : AgentWebsocketState("failed")

    data object ServerError : AgentWebsocketState("server_error")

    /**
     * True for every state except Connecting and Connected, so Idle, Disconnecting, Failed and
     * ServerError all return true.
     */
    fun disconnect(): Boolean = !connecting() && !connected()

    fun connecting(): Boolean = equals(Connecting)

    fun connected(): Boolean = equals(Connected)

    fun disconnecting(): Boolean = equals(Disconnecting)

    fun disconnected(): Boolean = equals(Disconnected)

    fun failed(): Boolean = equals(Failed)

    fun error(): Boolean = equals(ServerError)

    fun idle(): Boolean = equals(Idle)

}

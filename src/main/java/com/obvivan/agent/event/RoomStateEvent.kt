/*
 * Wraps a nullable RoomState, which is null by default.
 */
package com.obvivan.agent.event

/**
 * 用户进入房间或离开房间
 */
data class RoomStateEvent(val roomState : RoomState? = null) {
    /**
     * Join and Leave are the only subclasses, so when checks over RoomState can be exhaustive.
     */
    sealed class RoomState {
        class Join : RoomState()
        class Leave : RoomState()
    }
}

/*
 * Lists the reasons a websocket connection closes, each with a close code and message, and offers
 * predicates that sort a reason into abnormal, server-initiated, no-reconnect or logout cases.
 * toType maps a received code back to a reason, falling back to Unknown.
 */
package com.obvivan.agent.capacity.websocket.data

/**
 * 第三方Agent云真机WebSocket客户端断开连接分类型
 */
sealed class AgentWebsocketDisconnectType(val code: Short, val message: String = "") {
    /**
     * 被聊天页断开
     */
    data object ChatScreenDisconnect : AgentWebsocketDisconnectType(4000, "Disconnect by chat screen")

    /**
     * Reconnect by chat screen
     */
    data object ChatScreenReconnect : AgentWebsocketDisconnectType(4001, "Reconnect by chat screen")

    /**
     * Floating disconnect
     */
    data object FloatingDisconnect : AgentWebsocketDisconnectType(4002, "Disconnect by floating screen")

    /**
     * Server disconnect
     */
    data object ServerDisconnect : AgentWebsocketDisconnectType(4003, "Disconnect by server")

    /**
     * 登出或注销
     */
    data object LogoutOrLogoffDisconnect : AgentWebsocketDisconnectType(4004, "Agent websocket test disconnect")

    /**
     * Single sign-on
     */
    data object SingleSignOnDisconnect : AgentWebsocketDisconnectType(4005, "Agent websocket single sign-on")

    /**
     * 云真机Websocket测试断开
     */
    data object AgentWebsocketTestDisconnect : AgentWebsocketDisconnectType(4200, "Agent websocket test disconnect")

    /**
     * Unknown
     */
    data object Unknown : AgentWebsocketDisconnectType(4999, "Unknown")

    /**
     * True only for Unknown, which toType also returns for any code it does not recognise.
     */
    fun abnormalDisconnect() = equals(Unknown)

    fun serverDisconnect() = equals(ServerDisconnect)

    /**
     * Only logout and single sign-on skip reconnection; every other type, Unknown included,
     * returns false.
     */
    fun noNeedReconnect() = equals(LogoutOrLogoffDisconnect) || equals(SingleSignOnDisconnect)

    /**
     * Single sign-on is the one type that both skips reconnection and requires logout.
     */
    fun needLogout() = equals(SingleSignOnDisconnect)

    companion object {
        /**
         * 从[code]获取[AgentWebsocketDisconnectType]
         */
        fun toType(code: Int): AgentWebsocketDisconnectType {
            // For example, 4003 gives ServerDisconnect, while 4200 has no branch and gives
            // Unknown.
            return when (code) {
                4000 -> ChatScreenDisconnect

                4001 -> ChatScreenReconnect

                4002 -> FloatingDisconnect

                4003 -> ServerDisconnect

                4004 -> LogoutOrLogoffDisconnect

                4005 -> SingleSignOnDisconnect

                else -> Unknown
            }
        }
    }
}

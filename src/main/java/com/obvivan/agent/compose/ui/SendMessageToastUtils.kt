/*
 * Maps a websocket connection state to a toast. Connecting and every state other than Connected
 * show a message unless silent is true.
 */
package com.obvivan.agent.compose.ui

import com.obvivan.agent.capacity.websocket.data.AgentWebsocketState
import com.obvivan.agent.util.ToastViewUtils

fun showConnectionStateToast(chatWebsocketState: AgentWebsocketState, silent:Boolean){
    when (chatWebsocketState) {
        AgentWebsocketState.Connecting -> {
            if (!silent) {
                ToastViewUtils.showToast(
                    6,
                    "正在连接中，请稍后再试"
                )
            }
        }

        AgentWebsocketState.Connected -> {
            // connected: nothing to report
        }

        else -> {
            if (!silent){
                ToastViewUtils.showToast(
                    6,
                    "连接已断开，正在重连中，请稍后再试"
                )
            }
        }
    }
}

/*
 * Receives the two ways a wait for the assistant ends: timeout or cancellation.
 */
package com.obvivan.agent.compose.chat2.service

interface IChatWebsocketOnSiteListener {
    /** 助手响应超时 **/
    fun onWaitingTimeout()

    /** 等待助手响应时被取消 **/
    fun onWaitingCancelled()
}

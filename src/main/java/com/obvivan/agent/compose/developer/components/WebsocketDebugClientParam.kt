/*
 * Connection parameters with no extra headers and a fixed path for this debug client.
 */
package com.obvivan.agent.compose.developer.components

import com.obvivan.agent.capacity.websocket.IWebsocketClientParam

class WebsocketDebugClientParam : IWebsocketClientParam {
    override fun getHeaders(): Map<String, String> = mapOf()
    override val path: String
        get() = "/inner-dr/v1/autoglm/conn"
}

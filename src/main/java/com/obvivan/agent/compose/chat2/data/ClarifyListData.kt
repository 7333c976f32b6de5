/*
 * Serializable websocket payload holding clarify entries; valid() accepts it only when the list is
 * non-empty.
 */
package com.obvivan.agent.compose.chat2.data

import kotlinx.serialization.Serializable

@Serializable
data class ClarifyListData(
    val list: List<ClarifySendBean>,
) : ChatWebsocketBaseData() {
    override fun valid(): Boolean {
        return list.isNotEmpty()
    }
}
